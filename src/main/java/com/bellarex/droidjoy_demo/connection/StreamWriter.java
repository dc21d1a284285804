/*
 * Writes one frame to the TCP output stream and flushes it at once; it runs on the connected
 * thread's single executor, so frames keep their order, and a write failure reports the connection
 * lost.
 */
package com.bellarex.droidjoy_demo.connection;

import java.io.IOException;

class StreamWriter implements Runnable {
    final WiFiConnection.ConnectedThread connectedThread;
    final byte[] data;

    StreamWriter(WiFiConnection.ConnectedThread connectedThread, byte[] data) {
        this.connectedThread = connectedThread;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            this.connectedThread.output.write(this.data);
            this.connectedThread.output.flush();
        } catch (IOException e) {
            this.connectedThread.outer.onConnectionLost();
        }
    }
}
