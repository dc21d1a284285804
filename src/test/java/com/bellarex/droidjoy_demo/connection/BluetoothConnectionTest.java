/*
 * Exercises BluetoothConnection with the default adapter enabled and a main-looper Handler that
 * copies every message into a list. await then waits for a HandlerMsg by its ordinal. Each test
 * gets the connection through getInstance, and tearDown stops it with disconnect and then destroy.
 * Outgoing bytes are read back from the socket shadow's output sink as 13-byte frames built by
 * frame, skipping the zero-code keep-alive frames. Tests can block, unblock or close that socket
 * through its shadow before or during a connect.
 */
package com.bellarex.droidjoy_demo.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.enumeration.PovDirection;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth connection against Robolectric's adapter, device and socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionTest {
    private static final String MAC = "00:11:22:AA:BB:CC";
    /**
     * Filled only on the main looper, and read by await after it idles that looper.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothConnection connection;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connection = BluetoothConnection.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the handler's own message is
                // recycled after handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        }, app);
    }

    @After
    public void tearDown() {
        // Runs after every test, so the instance from getInstance is stopped before the next test
        // asks for it again.
        connection.disconnect();
        connection.destroy();
    }

    private Message await(HandlerMsg expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling delivers the messages posted by the connection's threads. The list is then
            // scanned for a what equal to the enum's ordinal.
            shadowOf(Looper.getMainLooper()).idle();
            for (Message message : messages) {
                if (message.what == expected.ordinal())
                    return message;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + expected + " among " + messages);
    }

    /** The socket every device of Robolectric's adapter hands out. */
    private static BluetoothSocket socket() throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** Start code, v1, v2 and a zero v3, big-endian: the layout the PC side reads. */
    static byte[] frame(char code, int v1, int v2) {
        // The frame is 1 + 3 × 4 = 13 bytes, and ByteBuffer writes ints big-endian by default. So
        // frame('b', 5, 0) is 0x62, then 00 00 00 05, then eight zero bytes.
        return ByteBuffer.allocate(13).put((byte) code).putInt(v1).putInt(v2).putInt(0).array();
    }

    @Test
    public void discoveredDeviceBecomesServerEntry() throws Exception {
        // Discovery starts first, so its receiver is registered before the broadcasts are sent.
        connection.searchServers();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(device).setName("PC");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The server list is posted only once discovery is reported finished.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        List<?> servers = (List<?>) await(HandlerMsg.SERVER_FOUND).obj;
        assertEquals(1, servers.size());
        ServerEntry entry = (ServerEntry) servers.get(0);
        assertEquals(MAC, entry.getAddress());
        assertEquals("PC", entry.getName());
        assertEquals(ConnectionType.BLUETOOTH, entry.getConnectionType());
        // Searching leaves the connection state at STATE_NONE.
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }

    @Test
    public void framesAreWrittenToTheSocketInOrder() throws Exception {
        connection.connect(new ServerEntry("id", "PC", MAC, ConnectionType.BLUETOOTH));
        assertEquals(MAC, await(HandlerMsg.SUCCESSFUL_CONNECTED).obj);
        assertEquals(ConnectionState.STATE_CONNECTED, connection.getState());

        connection.sendButton(5);
        connection.sendButtonRelease(5);
        // UP_LEFT's ordinal goes out as v1, which the expected frame gives as 4.
        connection.sendDirection(PovDirection.UP_LEFT.ordinal());
        connection.sendDirectionRelease();
        // The second stick's position and its release use codes r and h. x and y go out unchanged
        // as v1 and v2, including the negative y.
        connection.sendJoystickPosition(JoystickType.SECOND_JOYSTICK, 100, -20000);
        connection.sendJoystick(JoystickType.SECOND_JOYSTICK);
        byte[][] expected = {frame('b', 5, 0), frame('f', 5, 0), frame('p', 4, 0), frame('o', 0, 0),
                frame('r', 100, -20000), frame('h', 0, 0)};

        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        DataInputStream input = new DataInputStream(sink);
        long end = System.currentTimeMillis() + 5000;
        int count = 0;
        while (count < expected.length && System.currentTimeMillis() < end) {
            // Checking available() first keeps readFully from blocking before anything has been
            // written.
            if (sink.available() == 0) {
                Thread.sleep(20);
                continue;
            }
            byte[] frame = new byte[13];
            input.readFully(frame);
            // Skips the all-zero keep-alive the link sends every 1.5 s.
            if (frame[0] != 0)
                assertArrayEquals("frame " + count, expected[count++], frame);
        }
        // All six frames must arrive in order within five seconds.
        assertEquals(expected.length, count);
    }

    @Test
    public void destroyCancelsAPendingConnect() throws Exception {
        // blockConnect holds the connecting thread inside connect, so destroy runs while that
        // connect is still pending.
        shadowOf(socket()).blockConnect();
        connection.connect(new ServerEntry("id", "PC", MAC, ConnectionType.BLUETOOTH));
        connection.destroy();
        shadowOf(socket()).unblockConnect();
        // Waits for the connecting thread by its name, so the state is read only after that thread
        // has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BluetoothConnectingThread")) thread.join(5000);
        }
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }

    @Test
    public void failedConnectGivesFailedToConnectAndStateNone() throws Exception {
        // Robolectric's socket fails to connect once closed.
        socket().close();
        connection.connect(new ServerEntry("id", "PC", MAC, ConnectionType.BLUETOOTH));
        await(HandlerMsg.FAILED_TO_CONNECT);
        // A failed connect resets the state as well as posting FAILED_TO_CONNECT.
        assertEquals(ConnectionState.STATE_NONE, connection.getState());
    }
}
