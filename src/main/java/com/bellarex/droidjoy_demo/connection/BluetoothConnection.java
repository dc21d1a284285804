package com.bellarex.droidjoy_demo.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bluetooth connection and protocol implementation.
 * Sends controller commands to the server via a binary stream.
 */
public class BluetoothConnection extends CommandEncoder implements Connection {
    /**
     * Process-wide singleton that holds only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static BluetoothConnection instance;
    /**
     * Filled by DiscoveryReceiver and handed to the handler as is.
     */
    List<ServerEntry> foundDevices = new ArrayList<>();
    final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);
    ConnectionState state;
    /**
     * RFCOMM service record UUID; the server must advertise the same one for the socket to
     * connect.
     */
    private final UUID serviceUuid = UUID.fromString("f481f7fd-ed0c-4ec9-8cb0-0d5ff64ea7df");
    private final IntentFilter discoveryFilter;
    private final BluetoothAdapter bluetoothAdapter;
    private Context context;
    private Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private KeepAliveThread keepAliveThread;

    /**
     * Initializes the Bluetooth adapter and discovery filters.
     */
    private BluetoothConnection() {
        this.state = ConnectionState.STATE_NONE;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    }

    /**
     * Returns the singleton instance and updates handler and context.
     */
    public static BluetoothConnection getInstance(Handler handler, Context context) {
        // Each call replaces the handler and context of the shared instance.
        if (instance == null) {
            instance = new BluetoothConnection();
        }

        instance.handler = handler;
        // Application context, so the singleton does not keep an activity alive.
        instance.context = context.getApplicationContext();

        return instance;
    }

    /**
     * Sends a message to the UI handler.
     */
    void sendMessage(int msg, Object obj) {
        try {
            if (handler != null) {
                // A null handler drops the message, and send failures are swallowed.
                handler.obtainMessage(msg, obj).sendToTarget();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callback used after the connection has been established.
     */
    private void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Any older connection is closed before the new threads start.
        closeConnectThread();
        closeConnection();

        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        // Keep-alive packets go through the same write queue as commands.
        keepAliveThread = new KeepAliveThread(connectedThread);
        keepAliveThread.start();

        notifyConnected(device.getAddress());
    }

    /**
     * Updates internal state and notifies the UI about a successful connection.
     */
    private void notifyConnected(String address) {
        // Set only after both threads are running.
        state = ConnectionState.STATE_CONNECTED;
        sendMessage(HandlerMsg.SUCCESSFUL_CONNECTED.ordinal(), address);
    }

    /**
     * Writes a command byte array to the active connection.
     */
    private void write(byte[] bytes) {
        try {
            // connectedThread is null when no link exists; that case is reported as a lost
            // connection.
            connectedThread.write(bytes);
        } catch (NullPointerException e) {
            connectionLost();
        }
    }

    /**
     * Checks whether a device is already known.
     */
    boolean isNewDevice(List<ServerEntry> devices, String deviceAddress) {
        for (ServerEntry server : devices) {
            if (server.getAddress().equals(deviceAddress)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Cleans up connection state after an unexpected disconnect.
     */
    final void connectionLost() {
        // Only the keep-alive is stopped here; connectedThread and its socket are closed later by
        // closeConnection in connect or disconnect.
        if (keepAliveThread != null) {
            keepAliveThread.cancel();
        }
        // The reader thread and a failing WriteTask can both end up here, so CONNECTION_LOST may
        // be sent more than once.
        state = ConnectionState.STATE_NONE;
        sendMessage(HandlerMsg.CONNECTION_LOST.ordinal());
    }

    /**
     * Sends a handler message without extra payload.
     */
    final void sendMessage(int status) {
        try {
            if (handler != null) {
                handler.obtainMessage(status).sendToTarget();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles connection failures and updates state.
     */
    private void connectionFailed() {
        state = ConnectionState.STATE_NONE;
        sendMessage(HandlerMsg.FAILED_TO_CONNECT.ordinal());
    }

    /**
     * Closes the active connection and cleans up threads.
     */
    private void closeConnection() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (keepAliveThread != null) {
            keepAliveThread.cancel();
            keepAliveThread = null;
        }
    }

    /**
     * Stops the connection thread if it is running.
     */
    private void closeConnectThread() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    /**
     * Disconnects from the server and clears the current connection state.
     */
    @Override
    public void disconnect() {
        state = ConnectionState.STATE_NONE;
        closeConnectThread();
        closeConnection();
    }

    /**
     * Sends a button command.
     */
    @Override
    public void sendButton(int button) {
        write(buildButtonCommand(button));
    }

    /**
     * Sets the handler used to send UI updates.
     */
    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sends a joystick motion state update.
     */
    @Override
    public void sendJoystick(JoystickType type) {
        write(buildJoystickCommand(type));
    }

    /**
     * Sends a joystick position with x and y coordinates.
     */
    @Override
    public void sendJoystickPosition(JoystickType type, int x, int y) {
        write(buildJoystickPositionCommand(type, x, y));
    }

    /**
     * Connects to a remote server based on a discovery result.
     */
    @Override
    public void connect(ServerEntry server) {
        // Checks run in this order: adapter off, then already connected.
        if (!bluetoothAdapter.isEnabled()) {
            sendMessage(HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal());
            return;
        }

        if (state == ConnectionState.STATE_CONNECTED) {
            sendMessage(HandlerMsg.ALREADY_CONNECTED.ordinal());
            return;
        }

        BluetoothDevice server_device = bluetoothAdapter.getRemoteDevice(server.getAddress());

        // Closing a pending attempt makes its blocking connect throw; it reports nothing, as the
        // new attempt replaces it.
        if (state == ConnectionState.STATE_CONNECTING) {
            closeConnectThread();
        }

        closeConnection();

        connectThread = new ConnectThread(server_device);
        // Set before start(): ConnectThread later moves the state to CONNECTED through connected,
        // or to NONE through connectionFailed.
        state = ConnectionState.STATE_CONNECTING;
        connectThread.start();
    }

    /**
     * Starts discovery of available Bluetooth servers.
     */
    @Override
    public void searchServers() {
        try {
            if (context != null) {

                if (!bluetoothAdapter.isEnabled()) {
                    sendMessage(HandlerMsg.BLUETOOTH_NOT_ACTIVATED.ordinal());
                    return;
                }

                if (state == ConnectionState.STATE_CONNECTED) {
                    sendMessage(HandlerMsg.ALREADY_CONNECTED.ordinal());
                    return;
                }

                // A running scan is cancelled so the new one starts with a cleared list.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }

                // Registered per scan; DiscoveryReceiver unregisters it when discovery finishes.
                context.registerReceiver(discoveryReceiver, discoveryFilter);
                // Clears the same list object that an earlier SERVER_FOUND message carried.
                foundDevices.clear();
                bluetoothAdapter.startDiscovery();
                state = ConnectionState.STATE_DISCOVERING;
                return;
            }
        } catch (NullPointerException e) {
        }

        // Reached when the context is null or a NullPointerException occurred above.
        sendMessage(HandlerMsg.SEARCHING_ERROR.ordinal());
    }

    /**
     * Sends a D-pad direction command.
     */
    @Override
    public void sendDirection(int direction) {
        write(buildDirectionCommand(direction));
    }

    /**
     * Releases resources and disconnects if needed.
     */
    @Override
    public void destroy() {
        // A connected link is closed, and so is a pending connect attempt.
        if (state == ConnectionState.STATE_CONNECTED || state == ConnectionState.STATE_CONNECTING)
            disconnect();

        handler = null;
        // The next getInstance call builds a new instance.
        instance = null;
    }

    /**
     * Sends a release command for the given key.
     */
    @Override
    public void sendButtonRelease(int releasedKey) {
        write(buildButtonReleaseCommand(releasedKey));
    }

    /**
     * Returns the current connection state.
     */
    @Override
    public ConnectionState getState() {
        return state;
    }

    /**
     * Sends a D-pad release command to the host.
     */
    @Override
    public void sendDirectionRelease() {
        write(buildDirectionReleaseCommand());
    }


    /**
     * Keeps the Bluetooth link alive by sending periodic idle packets.
     */
    public static class KeepAliveThread extends Thread {
        private ConnectedThread connectedThread;
        /**
         * Volatile because cancel runs on another thread.
         */
        private volatile boolean running = true;


        private KeepAliveThread(final ConnectedThread connectedThread) {
            this.connectedThread = connectedThread;
            running = true;
        }

        /**
         * Stops the thread and interrupts any pending wait.
         */
        private void cancel() {
            // The interrupt ends a pending sleep so the loop can re-check running.
            interrupt();
            running = false;
        }

        @Override
        public synchronized void run() {
            while (running) {
                try {
                    // write only queues the bytes, so this loop never blocks on the socket. One
                    // packet is queued every 1.5 s.
                    connectedThread.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                    try {
                        // An interrupt ends the sleep early; the loop then exits only if running
                        // is false.
                        this.sleep(1500);
                    } catch (InterruptedException e) {

                    }
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    class ConnectedThread extends Thread {
        private final InputStream inputStream;

        final OutputStream outputStream;
        // connection that owns this thread, notified by WriteTask on write errors
        final BluetoothConnection owner = BluetoothConnection.this;
        private final BluetoothSocket socket;
        /**
         * One writer thread keeps writes in order and off the caller's thread.
         */
        private final ExecutorService writer = Executors.newSingleThreadExecutor();

        /**
         * Prepares input and output streams for the connected socket.
         */
        private ConnectedThread(BluetoothSocket socket) {
            // Daemon, so this thread does not keep the process alive.
            setDaemon(true);
            setName("BluetoothConnectedThread");

            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {

            }

            // A stream is null if obtaining it failed; run then hits a NullPointerException and
            // reports a lost connection.
            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        /**
         * Closes the underlying socket and ends the writer thread.
         */
        private void cancel() {
            writer.shutdownNow();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * Queues a write operation on the background thread.
         */
        private void write(byte[] bytes) {
            writer.execute(new WriteTask(this, bytes));
        }

        @Override
        public void run() {
            try {
                // Incoming bytes are discarded; the loop only detects the end of the link. cancel
                // closes the socket, which ends the read, so a deliberate disconnect also reaches
                // connectionLost.
                while (inputStream.read() != -1) {
                    //ignore
                }

                connectionLost();
            } catch (IOException | NullPointerException e) {
                connectionLost();

            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private final BluetoothSocket socket;

        /**
         * Creates a socket for the selected Bluetooth device.
         */
        private ConnectThread(BluetoothDevice device) {
            setDaemon(true);
            setName("BluetoothConnectingThread");
            this.device = device;
            BluetoothSocket tmp = null;

            try {
                // On failure the socket stays null, so connect throws and is reported as a failed
                // connection.
                tmp = device.createRfcommSocketToServiceRecord(serviceUuid);
            } catch (IOException e) {

            }

            socket = tmp;
        }


        /**
         * Closes the client socket; there is none when its creation failed.
         */
        private void cancel() {
            try {
                socket.close();
            } catch (IOException | NullPointerException ignored) {
            }
        }

        @Override
        public void run() {
            // Discovery is stopped before connecting, because a running scan slows the connection.
            bluetoothAdapter.cancelDiscovery();

            try {
                // Blocks until connected or failed; cancel closes the socket, which makes it throw.
                socket.connect();
            } catch (Exception e) {
                // Only the current attempt reports; one that a newer connect or a disconnect
                // cancelled ends quietly.
                if (connectThread == this) connectionFailed();
                return;
            }

            synchronized (BluetoothConnection.this) {
                if (connectThread != this) return;
                // Cleared before connected runs, so closeConnectThread there leaves this socket
                // open.
                connectThread = null;
            }

            connected(socket, device);
        }
    }
}
