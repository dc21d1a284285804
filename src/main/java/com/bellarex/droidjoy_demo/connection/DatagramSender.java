/*
 * Sends one frame as a single UDP datagram from the connected thread's datagram socket to the
 * current serverAddress at that thread's port. It runs on the thread's single executor, so frames
 * leave in the order queued, and an I/O failure, a failed address lookup included, reports the
 * connection lost.
 */
package com.bellarex.droidjoy_demo.connection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

class DatagramSender implements Runnable {
    final WiFiConnection.ConnectedThread connectedThread;
    final byte[] data;

    DatagramSender(WiFiConnection.ConnectedThread connectedThread, byte[] data) {
        this.connectedThread = connectedThread;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            this.connectedThread.datagramSocket.send(new DatagramPacket(this.data, this.data.length, InetAddress.getByName(this.connectedThread.outer.serverAddress), this.connectedThread.port));
        } catch (IOException e) {
            this.connectedThread.outer.onConnectionLost();
        }
    }
}
