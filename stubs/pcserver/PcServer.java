/*
 * Stand-in for the PC-side server: the program on the PC that takes the app's frames and feeds a
 * virtual joystick with them. This one only prints each frame decoded. It answers the app's
 * discovery datagram, accepts the app's TCP connection and reads its UDP frames; it sends nothing
 * else.
 *
 * Start: java -cp target/classes pcserver.PcServer <connectionPort> <broadcastPort>
 */
package pcserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class PcServer implements Closeable {
    /** D-pad directions in the order of the ordinal the app sends in 'p' frames. */
    private static final String[] POV_DIRECTIONS = {"UP", "LEFT", "DOWN", "RIGHT", "UP_LEFT",
            "UP_RIGHT", "DOWN_LEFT", "DOWN_RIGHT"};
    private static final int FRAME_LENGTH = 13;

    private final int connectionPort;
    private final int broadcastPort;
    private final PrintStream out;
    private DatagramSocket discoverySocket;
    private ServerSocket serverSocket;
    private volatile Socket client;
    private volatile DatagramSocket frameSocket;

    public PcServer(int connectionPort, int broadcastPort, PrintStream out) {
        this.connectionPort = connectionPort;
        this.broadcastPort = broadcastPort;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        new PcServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), System.out).start();
    }

    /**
     * Binds UDP on the broadcast port and TCP on the connection port, each served by its own
     * thread until close().
     */
    public void start() throws IOException {
        discoverySocket = new DatagramSocket(broadcastPort);
        serverSocket = new ServerSocket(connectionPort);
        new Thread(this::answerDiscovery, "PcServerDiscovery").start();
        new Thread(this::acceptClients, "PcServerTcp").start();
        out.println("listening: connection port " + connectionPort + ", broadcast port " + broadcastPort);
    }

    @Override
    public void close() {
        closeQuietly(discoverySocket);
        closeQuietly(serverSocket);
        closeQuietly(client);
        closeQuietly(frameSocket);
    }

    /**
     * Any datagram is a search: the answer goes to the sender's address at the connection port,
     * where the app listens; the app reads only the answer's source address.
     */
    private void answerDiscovery() {
        byte[] buffer = new byte[65000];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discoverySocket.receive(packet);
                out.println("search from " + packet.getAddress().getHostAddress() + ": "
                        + new String(buffer, 0, packet.getLength(), "US-ASCII"));
                discoverySocket.send(new DatagramPacket(buffer, packet.getLength(), packet.getAddress(), connectionPort));
            }
        } catch (IOException e) {
            // socket closed
        }
    }

    /**
     * One client at a time. Its buttons and D-pad come over TCP, back to back; its sticks come as
     * UDP datagrams on the connection port.
     */
    private void acceptClients() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                client = socket;
                // The app's search listener binds UDP on the connection port too, until the search
                // ends, so the frame socket is opened only while a client is connected.
                try {
                    DatagramSocket udp = new DatagramSocket(connectionPort);
                    frameSocket = udp;
                    new Thread(() -> readDatagrams(udp), "PcServerUdp").start();
                } catch (IOException e) {
                    out.println("UDP port " + connectionPort + " not open: " + e.getMessage());
                }
                out.println("client connected: " + socket.getInetAddress().getHostAddress());
                byte[] frame = new byte[FRAME_LENGTH];
                try {
                    DataInputStream input = new DataInputStream(socket.getInputStream());
                    while (true) {
                        input.readFully(frame);
                        printFrame("TCP", frame);
                    }
                } catch (IOException e) {
                    out.println("client disconnected");
                }
                closeQuietly(socket);
                closeQuietly(frameSocket);
            }
        } catch (IOException e) {
            // server socket closed
        }
    }

    private void readDatagrams(DatagramSocket udp) {
        byte[] buffer = new byte[65000];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (packet.getLength() == FRAME_LENGTH)
                    printFrame("UDP", buffer);
                else
                    out.println("UDP datagram of " + packet.getLength() + " bytes ignored");
            }
        } catch (IOException e) {
            // socket closed
        }
    }

    /**
     * One line per frame: transport, start code, meaning and the two values (x and y for stick
     * positions, the direction name for 'p'). The all-zero Bluetooth keep-alive is skipped.
     */
    private void printFrame(String transport, byte[] frame) {
        ByteBuffer values = ByteBuffer.wrap(frame, 1, 8);
        int v1 = values.getInt();
        int v2 = values.getInt();
        char code = (char) frame[0];
        String meaning;
        String first = "v1=" + v1;
        String second = "v2=" + v2;
        switch (code) {
            case 0:
                return;
            case 'b':
                meaning = "button pressed";
                break;
            case 'f':
                meaning = "button released";
                break;
            case 'p':
                meaning = "D-pad direction";
                if (v1 >= 0 && v1 < POV_DIRECTIONS.length)
                    first = "v1=" + POV_DIRECTIONS[v1];
                break;
            case 'o':
                meaning = "D-pad released";
                break;
            case 'l':
            case 'r':
                meaning = (code == 'l' ? "main" : "second") + " stick position";
                first = "x=" + v1;
                second = "y=" + v2;
                break;
            case 'g':
                meaning = "main stick centred";
                break;
            case 'h':
                meaning = "second stick centred";
                break;
            default:
                meaning = "unknown frame";
        }
        out.println(transport + " " + code + " " + meaning + " " + first + " " + second);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignore) {
        }
    }
}
