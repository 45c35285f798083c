/*
 * Stand-in for the receipt printer, a device. It takes what the app sends over the network on TCP
 * (127.0.0.1, port 9100 unless given) and shows it: text as text, each ESC/POS command by name in
 * brackets. It answers the app's printer search (UDP, same port, on 127.0.0.1) with the MAC given at
 * start and its own address.
 *   java stubs/standins/PrinterStandIn.java [MAC] [port]
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PrinterStandIn {
    private static final Map<String, String> COMMANDS = Map.of(
            "ESC {", "upside down", "ESC t", "code table", "ESC a", "align", "ESC !", "print mode",
            "ESC d", "feed lines", "GS !", "size", "GS V", "cut");

    public static void main(String[] args) throws IOException {
        String mac = args.length > 0 ? args[0] : "00:11:22:33:44:55";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(port, 5, loopback)) {
            answerSearch(mac, loopback.getHostAddress() + ":" + port, port);
            System.out.println("Printer " + mac + " listening on " + loopback.getHostAddress() + ":" + port);
            while (true) {
                try (Socket client = server.accept()) {
                    System.out.println("-- connected: " + client.getRemoteSocketAddress());
                    show(client.getInputStream(), System.out);
                    System.out.println("\n-- closed");
                }
            }
        }
    }

    /** Answers "PRINTER?" datagrams on 127.0.0.1:searchPort with "PRINTER mac address" until closed. */
    public static DatagramSocket answerSearch(String mac, String address, int searchPort) throws IOException {
        DatagramSocket socket = new DatagramSocket(searchPort, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            byte[] reply = ("PRINTER " + mac + " " + address).getBytes(StandardCharsets.US_ASCII);
            while (true) {
                try {
                    DatagramPacket question = new DatagramPacket(buffer, buffer.length);
                    socket.receive(question);
                    if ("PRINTER?".equals(new String(buffer, 0, question.getLength(), StandardCharsets.US_ASCII))) {
                        socket.send(new DatagramPacket(reply, reply.length, question.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    /** Writes what the app sent readably: UTF-8 text, and commands such as [size 34]. */
    static void show(InputStream in, PrintStream out) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b != 0x1B && b != 0x1D && b != '\n') {
                text.write(b);
                continue;
            }
            // Always decoded as UTF-8, whereas an ESC/POS printer maps bytes through the code
            // table chosen by ESC t.
            out.print(text.toString(StandardCharsets.UTF_8));
            text.reset();
            if (b == '\n') {
                out.println();
                continue;
            }
            // Each ESC or GS code takes exactly one parameter byte here (two for GS V with m of 65
            // or more), unlike ESC/POS, where ESC @, for one, takes none.
            String code = (b == 0x1B ? "ESC " : "GS ") + (char) in.read();
            int n = in.read();
            if (code.equals("GS V") && n >= 65) {
                n = in.read();
            }
            // Commands are only named, never applied; ESC d n, for one, feeds no lines.
            out.print("[" + COMMANDS.getOrDefault(code, code) + " " + n + "]");
        }
        out.print(text.toString(StandardCharsets.UTF_8));
        out.flush();
    }
}
