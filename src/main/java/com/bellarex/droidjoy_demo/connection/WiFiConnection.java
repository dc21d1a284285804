/*
 * Implements Connection over Wi-Fi as a process-wide singleton. searchServers hands discovery to
 * ServerListener; connect starts a ConnectingThread, which opens a TCP socket and on success
 * passes it to a new ConnectedThread. Button and direction frames then go over the TCP stream and
 * joystick frames as UDP datagrams, both queued on the ConnectedThread's single-thread executor.
 * Every outcome reaches the UI as a Handler message whose what is a HandlerMsg ordinal, and the
 * state field is written from the caller's thread and from the worker threads alike.
 */
package com.bellarex.droidjoy_demo.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.model.ServerEntry;
import com.bellarex.droidjoy_demo.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class WiFiConnection extends CommandEncoder implements Connection {

    @SuppressLint("StaticFieldLeak")
    private static WiFiConnection instance;
    private final int defaultPort;
    private final int bufferSize;
    /**
     * Package-private so ServerListener and BroadcastSearcher can reset it to STATE_NONE from
     * their own threads.
     */
    ConnectionState state;
    private Handler handler;
    private ConnectedThread connectedThread;
    private ConnectingThread connectingThread;
    /**
     * Set on a successful connect and cleared to "" on loss or failure; DatagramSender resolves it
     * again for every datagram.
     */
    String serverAddress;
    private Context context;

    private WiFiConnection() {
        defaultPort = 27;
        bufferSize = 65000;
        serverAddress = "";
        state = ConnectionState.STATE_NONE;
    }

    /**
     * Creates the instance on first use, but every call replaces the handler and context, so the
     * most recent caller receives all later messages.
     */
    public static WiFiConnection getInstance(Handler handler, Context applicationContext) {
        if (instance == null) {
            instance = new WiFiConnection();
        }

        instance.handler = handler;
        instance.context = applicationContext.getApplicationContext();
        return instance;
    }

    /**
     * Posts a message with what = messageKey and obj = data; with no handler, as after destroy, it
     * does nothing, and an exception from posting is swallowed so it doesn't reach the worker
     * thread that called.
     */
    void postMessageWithData(int messageKey, Object data) {
        try {
            if (handler != null) {
                handler.obtainMessage(messageKey, data).sendToTarget();
            }
        } catch (Exception ignore) {
        }
    }

    private void onConnected(String address) {
        state = ConnectionState.STATE_CONNECTED;
        serverAddress = address;
        postMessageWithData(HandlerMsg.SUCCESSFUL_CONNECTED.ordinal(), address);
    }

    /**
     * Synchronized on the instance, the same lock ConnectingThread takes before clearing its
     * field. It closes any other attempt and any older connection before the new one starts, then
     * posts success.
     */
    private synchronized void startConnectedThread(Socket socket, int port, ServerEntry server) {
        closeConnectingThread();
        closeConnectedThread();
        // The connection port serves both the TCP socket and, through ConnectedThread.port, the
        // UDP joystick datagrams.
        connectedThread = new ConnectedThread(socket, port);
        connectedThread.start();
        onConnected(server.getAddress());
    }

    /**
     * With no ConnectedThread the call throws NullPointerException, which is reported as
     * CONNECTION_LOST, so each send while disconnected posts that message again.
     */
    private void sendBytes(byte[] bytes) {
        try {
            connectedThread.writeBytes(bytes);
        } catch (NullPointerException e) {
            onConnectionLost();
        }
    }

    /**
     * Linear scan with exact string comparison; ServerListener calls it for each reply, so
     * repeated replies from one host yield one entry.
     */
    boolean isNewServer(List<ServerEntry> discoveredServers, String serverAddress) {
        for (ServerEntry server : discoveredServers) {
            if (server.getAddress().equals(serverAddress)) {
                return false;
            }
        }
        return true;
    }

    private void sendDatagram(byte[] data) {
        try {
            connectedThread.sendDatagram(data);
        } catch (NullPointerException e) {
            onConnectionLost();
        }
    }

    /**
     * Called from the reader thread, from both send tasks and from sends with no connection, so
     * one loss can post CONNECTION_LOST more than once.
     */
    final void onConnectionLost() {
        state = ConnectionState.STATE_NONE;
        serverAddress = "";
        postMessage(HandlerMsg.CONNECTION_LOST.ordinal());
    }

    final void postMessage(int messageKey) {
        try {
            if (handler != null) {
                handler.obtainMessage(messageKey).sendToTarget();
            }
        } catch (Exception ignore) {
        }
    }

    private void onConnectFailed() {
        state = ConnectionState.STATE_NONE;
        serverAddress = "";
        postMessage(HandlerMsg.FAILED_TO_CONNECT.ordinal());
    }

    private void startListening(int port) {
        new Thread(new ServerListener(this, port)).start();
    }

    /**
     * The three preference getters read PreferenceManager on every call, so a changed port or
     * address applies to the next search or connect.
     */
    final int getBroadcastPort() {
        return PreferenceManager.getInstance(context).connectModel.getBroadcastPort();
    }

    /**
     * Where the discovery datagram goes; "255.255.255.255" means every broadcast address.
     */
    final String getBroadcastAddress() {
        return PreferenceManager.getInstance(context).connectModel.getBroadcastAddress();
    }

    private int getConnectionPort() {
        return PreferenceManager.getInstance(context).connectModel.getConnectionPort();
    }


    /**
     * Accepts any connected active network, not only Wi-Fi, and returns false when the
     * connectivity service is unavailable.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null)
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        else
            activeNetworkInfo = null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shuts the thread down without waiting for its run() to return.
     */
    private void closeConnectedThread() {
        if (connectedThread != null) {
            connectedThread.shutdown();
            connectedThread = null;
        }
    }

    private void closeConnectingThread() {
        if (connectingThread != null) {
            connectingThread.cancel();
            connectingThread = null;
        }
    }

    /**
     * Closing the pending socket makes ConnectingThread.run fail quietly. Closing the connected
     * socket ends the reader, which posts CONNECTION_LOST.
     */
    @Override
    public void disconnect() {
        state = ConnectionState.STATE_NONE;
        closeConnectingThread();
        closeConnectedThread();
    }

    @Override
    public void sendButton(int buttonId) {
        sendBytes(buildButtonCommand(buttonId));
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void sendJoystick(JoystickType joystickType) {
        sendDatagram(buildJoystickCommand(joystickType));
    }


    @Override
    public void sendJoystickPosition(JoystickType joystickType, int x, int y) {
        sendDatagram(buildJoystickPositionCommand(joystickType, x, y));
    }

    @Override
    public void connect(ServerEntry server) {
        // Without a connected network only WIFI_NOT_ACTIVATED is posted; while already connected,
        // ALREADY_CONNECTED is posted and the caller must disconnect first.
        if (isWifiConnected()) {
            if (state == ConnectionState.STATE_CONNECTED) {
                postMessage(HandlerMsg.ALREADY_CONNECTED.ordinal());
                return;
            }
            // A pending attempt is cancelled; its run() then finds connectingThread no longer
            // pointing to it and posts nothing.
            if (state == ConnectionState.STATE_CONNECTING) {
                closeConnectingThread();
            }
            closeConnectedThread();
            try {
                // The ConnectingThread constructor throws SocketException when TCP_NODELAY can't
                // be set, which is reported as FAILED_TO_CONNECT.
                connectingThread = new ConnectingThread(server, getConnectionPort());
                // Set before start(), so a connect that fails at once leaves the state at NONE.
                state = ConnectionState.STATE_CONNECTING;
                connectingThread.start();
            } catch (SocketException e) {
                onConnectFailed();
            }
        } else {
            postMessage(HandlerMsg.WIFI_NOT_ACTIVATED.ordinal());
        }
    }

    @Override
    public void searchServers() {
        HandlerMsg handlerMsg;
        if (isWifiConnected()) {
            // A search starts in any state but STATE_CONNECTED; success returns early, since
            // ServerListener posts the result itself.
            if (state != ConnectionState.STATE_CONNECTED) {
                try {
                    state = ConnectionState.STATE_DISCOVERING;
                    // The listener binds the connection port, not the broadcast port. It sends
                    // the broadcast once it is bound, so that a quick reply is not missed.
                    startListening(getConnectionPort());
                    return;
                } catch (NullPointerException e) {
                    handlerMsg = HandlerMsg.SEARCHING_ERROR;
                }
            } else {
                handlerMsg = HandlerMsg.ALREADY_CONNECTED;

            }
        } else {
            handlerMsg = HandlerMsg.WIFI_NOT_ACTIVATED;
        }
        // Each branch that didn't start a search ends here with exactly one message.
        postMessage(handlerMsg.ordinal());
    }

    @Override
    public void sendDirection(int direction) {
        sendBytes(buildDirectionCommand(direction));
    }

    /**
     * Disconnects only when connected or connecting. Clearing the handler drops later posts from
     * worker threads, and clearing the singleton makes the next getInstance build a fresh object.
     */
    @Override
    public void destroy() {
        if (state == ConnectionState.STATE_CONNECTED || state == ConnectionState.STATE_CONNECTING) {
            disconnect();
        }
        handler = null;
        instance = null;
    }

    @Override
    public void sendButtonRelease(int buttonId) {
        sendBytes(buildButtonReleaseCommand(buttonId));
    }

    @Override
    public ConnectionState getState() {
        return state;
    }

    @Override
    public void sendDirectionRelease() {
        sendBytes(buildDirectionReleaseCommand());
    }

    /**
     * Owns one TCP connection: the socket and its streams, a datagram socket for joystick frames,
     * and a single-thread executor that runs every send off the caller's thread, in the order
     * queued.
     */
    class ConnectedThread extends Thread {
        // enclosing connection, used by the send tasks
        final WiFiConnection outer = WiFiConnection.this;
        private final ExecutorService executor;
        private final Socket socket;
        private final InputStream input;
        final OutputStream output;
        final int port;
        DatagramSocket datagramSocket;

        ConnectedThread(Socket socket, int port) {
            executor = Executors.newSingleThreadExecutor();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            setDaemon(true);
            setName("WiFiConnectedThread");
            this.socket = socket;
            this.port = port;

            // The datagram socket is opened first, so if it fails neither stream is fetched. A
            // null input makes run() report the connection lost at once through its
            // NullPointerException catch.
            try {
                datagramSocket = new DatagramSocket();
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException ignore) {
            }

            input = inputStream;
            output = outputStream;
        }

        /**
         * shutdownNow drops queued frames. Closing the socket unblocks the read in run(), which
         * then reports the connection as lost. The datagram socket is closed too.
         */
        public void shutdown() {
            try {
                executor.shutdownNow();
            } catch (Exception ignore) {
            }

            try {
                interrupt();
            } catch (SecurityException ignore) {
            }

            try {
                socket.close();
            } catch (IOException ignore) {
            }

            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }

        /**
         * After shutdown the executor rejects new tasks and the frame is dropped without any
         * message; sendDatagram behaves the same way.
         */
        void writeBytes(byte[] bytes) {
            try {
                executor.execute(new StreamWriter(this, bytes));
            } catch (RejectedExecutionException ignore) {
            }
        }

        void sendDatagram(byte[] bytes) {
            try {
                executor.execute(new DatagramSender(this, bytes));
            } catch (RejectedExecutionException ignore) {
            }
        }

        /**
         * Reads and discards each incoming byte; its only job is to notice end of stream or an
         * error, both of which report the connection lost.
         */
        @Override
        public void run() {
            try {
                while (input.read() != -1)
                    continue;
                onConnectionLost();
            } catch (IOException | NullPointerException e) {
                onConnectionLost();
            }
        }
    }

    /**
     * Makes one TCP connect attempt. The socket is created in the constructor so that cancel() can
     * close it before or during connect().
     */
    private class ConnectingThread extends Thread {
        private final Socket socket;
        private final ServerEntry server;
        private final int port;

        ConnectingThread(ServerEntry server, int port) throws SocketException {
            this.setDaemon(true);
            this.setName("WiFiConnectingThread");
            socket = new Socket();
            // Disables Nagle's algorithm so small command frames are sent without waiting to be
            // coalesced.
            socket.setTcpNoDelay(true);
            this.server = server;
            this.port = port;
        }

        public void cancel() {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }

        @Override
        public void run() {
            try {
                // Uses a 10000 ms connect timeout. A failure reports FAILED_TO_CONNECT, unless
                // cancel() closed the socket for a newer connect or a disconnect.
                socket.connect(new InetSocketAddress(InetAddress.getByName(server.getAddress()), port), 10000);
            } catch (Exception ignore) {
                if (connectingThread == this) onConnectFailed();
                return;
            }

            // The field must be cleared before startConnectedThread. Otherwise its
            // closeConnectingThread would close the socket that just connected. An attempt that
            // was replaced leaves the newer one alone.
            synchronized (WiFiConnection.this) {
                if (connectingThread != this) return;
                connectingThread = null;
            }

            // Runs on this thread: it starts the reader, sets STATE_CONNECTED and posts
            // SUCCESSFUL_CONNECTED with the server address.
            startConnectedThread(socket, port, server);
        }
    }
}
