package com.bellarex.droidjoy_demo.connection;

import java.io.IOException;

/**
 * Writes a single command to the socket output stream.
 */
class WriteTask implements Runnable {
    final byte[] bytes;
    final BluetoothConnection.ConnectedThread connection;

    /**
     * Creates a write task for the connected thread.
     */
    WriteTask(BluetoothConnection.ConnectedThread connection, byte[] bytes) {
        this.connection = connection;
        this.bytes = bytes;
    }

    /**
     * Writes and flushes the provided byte array.
     */
    @Override
    public void run() {
        try {
            // Runs on the connection's single-thread executor, so writes reach the stream in
            // submission order.
            connection.outputStream.write(bytes, 0, bytes.length);
            connection.outputStream.flush();
        } catch (IOException e) {
            // Any write failure is treated as a lost connection.
            connection.owner.connectionLost();
        }
    }
}
