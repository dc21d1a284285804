/*
 * Runs WiFiConnection against a PcServer on the loopback address. setUp picks free TCP and UDP
 * ports and writes them into the shared connection preference model before the connection is
 * created. The main-looper handler copies messages into a list that await scans. The server logs
 * every received frame to an in-memory stream, which awaitServerOutput searches line by line.
 * Buttons and the D-pad reach the server over TCP and the sticks over UDP, so connectToServer
 * waits for the server's client log line before any stick frame is sent.
 */
package com.bellarex.droidjoy_demo.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.enumeration.PovDirection;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.preference.ConnectionPreferenceModel;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import pcserver.PcServer;

/**
 * The WiFi connection against the PC-side stand-in on 127.0.0.1, on free ports.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiConnectionTest {
    private final List<Message> messages = new ArrayList<>();
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();
    private WiFiConnection connection;
    private PcServer server;
    private int connectionPort;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectionPreferenceModel model = PreferenceManager.getInstance(app).connectModel;
        // Binding port 0 gets free ports from the system. The sockets close at the end of the try
        // block, so the ports are free again for the server and the connection.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            connectionPort = tcp.getLocalPort();
            model.setConnectionPort(connectionPort);
            model.setBroadcastPort(udp.getLocalPort());
        }
        // The broadcast goes to loopback, so discovery reaches only this host.
        model.setBroadcastAddress("127.0.0.1");
        connection = WiFiConnection.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, app);
        // The server is created but not started. Tests that need it call start, and the others get
        // no answer or a refused connect.
        server = new PcServer(connectionPort, model.getBroadcastPort(), new PrintStream(serverOutput, true));
    }

    @After
    public void tearDown() {
        connection.disconnect();
        connection.destroy();
        server.close();
    }

    /**
     * Takes a timeout per call, because discovery needs up to 15 s while a connect needs 5 s.
     */
    private Message await(HandlerMsg expected, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == expected.ordinal())
                    return message;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + expected + " among " + messages);
    }

    private void awaitServerOutput(String... lines) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        List<String> missing = new ArrayList<>();
        do {
            missing.clear();
            for (String line : lines) {
                // A text counts as found only where a logged line ends with it, since the line
                // separator must follow it.
                if (!serverOutput.toString().contains(line + System.lineSeparator()))
                    missing.add(line);
            }
            Thread.sleep(20);
        } while (!missing.isEmpty() && System.currentTimeMillis() < end);
        // On failure the message lists the missing lines and the whole server log.
        assertTrue("missing " + missing + " in\n" + serverOutput, missing.isEmpty());
    }

    private void connectToServer(ServerEntry entry) throws InterruptedException {
        connection.connect(entry);
        // SUCCESSFUL_CONNECTED carries the server address as its object.
        assertEquals("127.0.0.1", await(HandlerMsg.SUCCESSFUL_CONNECTED, 5000).obj);
        assertEquals(ConnectionState.STATE_CONNECTED, connection.getState());
        // Sticks go over UDP, which the stand-in opens once it has accepted the client.
        awaitServerOutput("client connected: 127.0.0.1");
    }

    @Test
    public void searchFindsServerThenFramesArriveOverTcpAndUdp() throws Exception {
        server.start();
        connection.searchServers();
        // The list is posted after 10 s without further answers.
        List<?> servers = (List<?>) await(HandlerMsg.SERVER_FOUND, 15000).obj;
        assertEquals(1, servers.size());
        ServerEntry entry = (ServerEntry) servers.get(0);
        assertEquals("127.0.0.1", entry.getAddress());
        assertEquals(ConnectionState.STATE_NONE, connection.getState());

        connectToServer(entry);
        connection.sendButton(5);
        connection.sendButtonRelease(5);
        connection.sendDirection(PovDirection.UP_LEFT.ordinal());
        connection.sendDirectionRelease();
        connection.sendJoystickPosition(JoystickType.MAIN_JOYSTICK, 100, 20000);
        connection.sendJoystick(JoystickType.MAIN_JOYSTICK);
        // The server log names each frame by its transport and code. The D-pad v1 is printed as
        // the PovDirection name, and stick frames as x and y.
        awaitServerOutput("TCP b button pressed v1=5 v2=0",
                "TCP f button released v1=5 v2=0",
                "TCP p D-pad direction v1=UP_LEFT v2=0",
                "TCP o D-pad released v1=0 v2=0",
                "UDP l main stick position x=100 y=20000",
                "UDP g main stick centred v1=0 v2=0");

        connection.disconnect();
        // disconnect sets STATE_NONE at once, before the server logs the disconnect.
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
        awaitServerOutput("client disconnected");
    }

    @Test
    public void searchWithoutAnswerGivesServerNotFound() throws Exception {
        connection.searchServers();
        // No server is started, so nothing answers the discovery broadcast.
        await(HandlerMsg.SERVER_NOT_FOUND, 15000);
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }

    @Test
    public void refusedConnectGivesFailedToConnectAndStateNone() throws Exception {
        // The server was never started, so nothing listens on connectionPort and the TCP connect
        // is refused.
        connection.connect(new ServerEntry("id", "Server", "127.0.0.1", ConnectionType.WiFi));
        await(HandlerMsg.FAILED_TO_CONNECT, 5000);
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }

    @Test
    public void serverGoingAwayGivesConnectionLost() throws Exception {
        server.start();
        connectToServer(new ServerEntry("id", "Server", "127.0.0.1", ConnectionType.WiFi));
        // Closing the server drops the link, and the connection then reports CONNECTION_LOST and
        // resets to STATE_NONE.
        server.close();
        await(HandlerMsg.CONNECTION_LOST, 5000);
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }
}
