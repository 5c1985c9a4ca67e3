// Stand-in for an ELM327 OBD-II adapter with a car behind it (a device is not rebuilt here): it
// answers the AT and OBD requests the app sends, from a car described by a properties file, over
// a loopback TCP port or any pair of streams. Start: java -cp target/classes elm327.Elm327 PORT [FILE]
package elm327;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class Elm327 {

    /** AT DP names, indexed by the AT SP number. */
    private static final String[] PROTOCOLS = {"AUTO", "SAE J1850 PWM", "SAE J1850 VPW", "ISO 9141-2",
            "ISO 14230-4 (KWP 5BAUD)", "ISO 14230-4 (KWP FAST)", "ISO 15765-4 (CAN 11/500)",
            "ISO 15765-4 (CAN 29/500)", "ISO 15765-4 (CAN 11/250)", "ISO 15765-4 (CAN 29/250)",
            "SAE J1939 (CAN 29/250)", "USER1 (CAN 11/125)", "USER2 (CAN 11/50)"};
    private static final int FIRST_CAN = 6;

    private final Properties car;
    private final int carProtocol;
    private final List<String> stored;
    private final List<String> pending;
    private final List<String> permanent;
    private String freeze;
    private int protocol;
    private boolean echo = true;
    private boolean searched;

    public Elm327(Properties car) {
        this.car = car;
        carProtocol = Integer.parseInt(car.getProperty("protocol"), 16);
        stored = codes("stored");
        pending = codes("pending");
        permanent = codes("permanent");
        freeze = car.getProperty("freeze", "").trim();
    }

    private List<String> codes(String key) {
        String value = car.getProperty(key, "").trim();
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split("[\\s,]+")));
    }

    public static Properties load(String file) throws IOException {
        Properties car = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            car.load(in);
        }
        return car;
    }

    /** Answers each request that ends with a carriage return until the input ends. */
    public void serve(InputStream in, OutputStream out) throws IOException {
        StringBuilder request = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c != '\r' && c != '\n') {
                request.append((char) c);
            } else if (request.length() > 0) {
                String reply = answer(request.toString());
                // Echo follows the setting as it stands after the answer, so ATE0 itself is not
                // echoed here. A real ELM327 does echo it, since it echoes each character as it
                // arrives.
                out.write(((echo ? request + "\r" : "") + reply + "\r\r>").getBytes());
                out.flush();
                request.setLength(0);
            }
        }
    }

    synchronized String answer(String request) {
        String c = request.replace(" ", "").toUpperCase(Locale.US);
        if (c.startsWith("AT")) {
            return at(c.substring(2));
        }
        if (!c.matches("([0-9A-F]{2})+")) {
            return "?";
        }
        if (protocol != 0 && protocol != carProtocol) {
            return protocol >= FIRST_CAN ? "NO DATA" : "SEARCHING...\rUNABLE TO CONNECT";
        }
        String reply = obd(c.substring(0, 2), c.substring(2));
        if (protocol == 0 && !searched) {
            searched = true;
            reply = "SEARCHING...\r" + reply;
        }
        return reply;
    }

    private String at(String c) {
        if (c.equals("Z")) {
            echo = true;
            protocol = 0;
            searched = false;
            return "ELM327 v1.5";
        } else if (c.equals("E0") || c.equals("E1")) {
            echo = c.equals("E1");
            return "OK";
        } else if (c.matches("SP[0-9A-C]")) {
            protocol = Integer.parseInt(c.substring(2), 16);
            return "OK";
        } else if (c.equals("DP")) {
            return protocol == 0 ? "AUTO, " + PROTOCOLS[carProtocol] : PROTOCOLS[protocol];
        } else if (c.equals("RV")) {
            return car.getProperty("voltage") + "V";
        }
        // Any other AT command, such as ATH0 or ATL0, gives "?" here, where a real ELM327 answers
        // OK.
        return "?";
    }

    private String obd(String mode, String pid) {
        switch (mode) {
            case "01":
                String value = pid.length() == 2 ? mode01(Integer.parseInt(pid, 16)) : null;
                return value == null ? "NO DATA" : "41 " + pid + " " + value;
            case "02":
                return pid.equals("02") ? "42 02 " + (freeze.isEmpty() ? "00 00" : encode(freeze)) : "NO DATA";
            case "03":
                return codesReply("43", stored);
            case "07":
                return codesReply("47", pending);
            case "0A":
                return codesReply("4A", permanent);
            case "04":
                stored.clear();
                pending.clear();
                // Permanent codes are cleared too, unlike a real car, where mode 04 leaves
                // permanent codes stored.
                permanent.clear();
                freeze = "";
                return "44";
            default:
                return "NO DATA";
        }
    }

    /** The data bytes of a mode 01 PID, or null for one the car lacks. */
    private String mode01(int pid) {
        if (pid % 0x20 == 0) {
            long mask = 0;
            for (int i = 1; i <= 0x20; i++) {
                if (holds(pid + i)) {
                    mask |= 1L << (0x20 - i);
                }
            }
            return pid == 0 || holds(pid) ? String.format("%02X %02X %02X %02X", mask >> 24, (mask >> 16) & 0xFF,
                    (mask >> 8) & 0xFF, mask & 0xFF) : null;
        }
        String value = car.getProperty(String.format("%02X", pid));
        if (pid == 1 && value != null) {
            // the MIL and the number of stored codes follow the codes the car holds now
            value = String.format("%02X", (stored.isEmpty() ? 0 : 0x80) | stored.size()) + value.trim().substring(2);
        }
        return value == null ? null : value.trim();
    }

    /** A PID map entry is held when the car holds any PID above it. */
    private boolean holds(int pid) {
        if (pid % 0x20 != 0) {
            return car.getProperty(String.format("%02X", pid)) != null;
        }
        for (String key : car.stringPropertyNames()) {
            if (key.matches("[0-9A-F]{2}") && Integer.parseInt(key, 16) > pid) {
                return true;
            }
        }
        return false;
    }

    /** CAN replies carry the count and every code on one line; the others three codes a line. */
    private String codesReply(String header, List<String> codes) {
        StringBuilder reply = new StringBuilder(header);
        if (carProtocol >= FIRST_CAN) {
            reply.append(String.format(" %02X", codes.size()));
            for (String code : codes) {
                reply.append(' ').append(encode(code));
            }
            return reply.toString();
        }
        for (int i = 0; i < Math.max(codes.size(), 1); i += 3) {
            if (i > 0) {
                reply.append('\r').append(header);
            }
            for (int j = i; j < i + 3; j++) {
                reply.append(' ').append(j < codes.size() ? encode(codes.get(j)) : "00 00");
            }
        }
        return reply.toString();
    }

    /** "P0133" as its two bytes "01 33": the letter and the first digit share the first nibble. */
    private static String encode(String code) {
        int first = ("PCBU".indexOf(code.charAt(0)) << 2) | (code.charAt(1) - '0');
        return Integer.toHexString(first).toUpperCase(Locale.US) + code.charAt(2) + " " + code.substring(3, 5);
    }

    /** Serves one connection after another on the server socket until it is closed. */
    public void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // the connection ended; the next one is served
            }
        }
    }

    /** Opens the loopback port (0 picks a free one) and serves it on a background thread. */
    public static ServerSocket listen(int port, final Properties car) throws IOException {
        final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Elm327(car).accept(server);
            }
        }, "elm327");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Properties car = load(args.length > 1 ? args[1] : "stubs/elm327/car.properties");
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        System.out.println("ELM327 stand-in on 127.0.0.1:" + server.getLocalPort() + ", "
                + PROTOCOLS[Integer.parseInt(car.getProperty("protocol"), 16)]);
        new Elm327(car).accept(server);
    }
}
