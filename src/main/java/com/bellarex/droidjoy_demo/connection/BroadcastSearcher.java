/*
 * Sends the UDP discovery probe on a thread of its own, which ServerListener starts only after
 * binding the port that replies come back to. The target address and port come from the
 * preferences through WiFiConnection, and this class never reads a reply. If the socket or the
 * interface list can't be opened, it posts SEARCHING_ERROR and resets the shared connection state.
 */
package com.bellarex.droidjoy_demo.connection;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.HandlerMsg;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

/**
 * Sends the discovery datagram once to the limited broadcast address, then to each interface's own
 * broadcast address; a broadcast address set in the preferences replaces them all. Replies are
 * collected by ServerListener, not here.
 */
class BroadcastSearcher implements Runnable {
    final WiFiConnection connection;

    BroadcastSearcher(WiFiConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // One socket with SO_BROADCAST enabled serves every send; without that option a send to a
        // broadcast address can be refused.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The payload is the decimal text "27", two characters encoded with the platform's
            // default charset.
            String searchMessage = Integer.toString(27);
            byte[] dataToSend = searchMessage.getBytes();
            String address = this.connection.getBroadcastAddress();
            try {
                socket.send(new DatagramPacket(dataToSend, dataToSend.length,
                        InetAddress.getByName(address), this.connection.getBroadcastPort()));
            } catch (IOException e) {
                // ignored, the per-interface broadcasts are still tried
            }
            // Only the limited broadcast address goes on to the per-interface sends; any other
            // configured address gets just the one datagram above.
            if (!address.equals("255.255.255.255"))
                return;
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
                if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                    List interfaceAddresses = networkInterface.getInterfaceAddresses();
                    int size = interfaceAddresses.size();
                    int i = 0;
                    while (i < size) {
                        InetAddress broadcast = ((InterfaceAddress) interfaceAddresses.get(i)).getBroadcast();
                        // getBroadcast returns null for IPv6 addresses and others without a
                        // broadcast, so those are skipped; a failed send is ignored and the loop
                        // moves on.
                        if (broadcast != null) {
                            try {
                                socket.send(new DatagramPacket(dataToSend, dataToSend.length, broadcast, this.connection.getBroadcastPort()));
                            } catch (IOException e) {
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (SocketException e) {
            this.connection.postMessage(HandlerMsg.SEARCHING_ERROR.ordinal());
            this.connection.state = ConnectionState.STATE_NONE;
        }
    }
}
