/*
 * Runs on its own thread, started by WiFiConnection.startListening for each search. Only the
 * sender address of a reply is used and the payload is never read, so any datagram reaching the
 * port counts as a server.
 */
package com.bellarex.droidjoy_demo.connection;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;
import com.bellarex.droidjoy_demo.model.ServerEntry;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Binds the given port, starts the broadcast, then collects server replies on the port until none
 * arrives for 10 seconds. It then posts
 * either the list of servers or SERVER_NOT_FOUND, and always returns the connection to STATE_NONE.
 */
class ServerListener implements Runnable {
    final WiFiConnection connection;
    final int port;

    ServerListener(WiFiConnection connection, int port) {
        this.connection = connection;
        this.port = port;
    }

    @Override
    public void run() {
        List<ServerEntry> servers = new ArrayList<>();
        byte[] buffer = new byte[65000];
        DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
        boolean serverFound = false;
        try (DatagramSocket datagramSocket = new DatagramSocket(this.port)) {
            datagramSocket.setReuseAddress(true);
            // Each receive waits at most 10000 ms, and any reply restarts the wait, even a repeat
            // from a known server, so steady replies keep the search open.
            datagramSocket.setSoTimeout(10000);
            new Thread(new BroadcastSearcher(this.connection)).start();
            while (true) {
                // The timeout surfaces as SocketTimeoutException, a subclass of
                // InterruptedIOException, so it leaves the loop through the first catch.
                datagramSocket.receive(datagramPacket);
                // The address string has the form "host/literal" with an empty host part for a
                // received packet, so substring(1) drops the leading slash and keeps the literal.
                String address = datagramPacket.getAddress().toString().substring(1);
                if (this.connection.isNewServer(servers, address)) {
                    servers.add(new ServerEntry(UUID.randomUUID().toString(), "Server", address, ConnectionType.WiFi));
                    serverFound = true;
                }
            }
        } catch (InterruptedIOException e) {
            // receive timed out: the search is over
        } catch (IOException e) {
            // Other failures, such as the port already being bound, end the search without posting
            // the servers found so far.
            this.connection.postMessage(HandlerMsg.SEARCHING_ERROR.ordinal());
            this.connection.state = ConnectionState.STATE_NONE;
            return;
        }
        if (serverFound) {
            this.connection.postMessageWithData(HandlerMsg.SERVER_FOUND.ordinal(), servers);
        } else {
            this.connection.postMessage(HandlerMsg.SERVER_NOT_FOUND.ordinal());
        }
        this.connection.state = ConnectionState.STATE_NONE;
    }
}
