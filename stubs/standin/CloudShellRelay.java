// Stands in for the maker's Cloud Shell relay (wss://ws.shell-relay.example) and the user's Cloud Shell behind it, on 127.0.0.1 over plain WebSocket.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The app connects to /{email}/ab and sends {"to":"shell","data":...}. Messages reach the shell
 * only once the user has started it (attachShell); it then answers as {"from":"shell","data":...}:
 * ping gives pong, checkLogin whether firebase is logged in there, login a login session and URL,
 * auth the exit code of the login (0 when the code is the one the login URL shows), cmd is kept.
 * GET /login/{session} is the login page: it shows the session's code.
 */
public class CloudShellRelay {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final ServerSocket server;
    private final Set<String> shells = ConcurrentHashMap.newKeySet();
    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> commands = new ConcurrentHashMap<>();

    public CloudShellRelay() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String origin() {
        return "ws://127.0.0.1:" + server.getLocalPort();
    }

    /** The user opens Cloud Shell and runs the relay script there. */
    public void attachShell(String email) {
        shells.add(email);
    }

    /** The commands the user's shell was sent. */
    public List<String> commands(String email) {
        return commands.getOrDefault(email, List.of());
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String[] request = readHead(in);
            String path = request[0].split(" ")[1];
            String key = null;
            for (String line : request)
                if (line.toLowerCase().startsWith("sec-websocket-key:"))
                    key = line.substring(18).trim();
            if (key == null) {
                String[] session = path.startsWith("/login/") ? sessions.get(path.substring(7)) : null;
                byte[] body = (session == null ? "No such login session" : "Your authorization code: " + session[1])
                        .getBytes(StandardCharsets.UTF_8);
                out.write(((session == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: text/plain\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String[] parts = path.split("/");
            String email = URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8");
            while (true) {
                int head = in.read();
                int opcode = head & 0x0f;
                byte[] payload = readFrame(in);
                if (head < 0 || opcode == 8) {
                    writeFrame(out, 8, new byte[0]);
                    return;
                }
                if (opcode == 9)
                    writeFrame(out, 10, payload);
                if (opcode == 1) {
                    String reply = answer(email, new String(payload, StandardCharsets.UTF_8));
                    if (reply != null)
                        writeFrame(out, 1, reply.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // the connection ends
        }
    }

    private String answer(String email, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        if (!message.has("to") || !shells.contains(email))
            return null;
        JsonObject data = message.getAsJsonObject("data");
        JsonObject reply = new JsonObject();
        if (data.has("ping")) {
            reply.addProperty("pong", true);
        } else if (data.has("checkLogin")) {
            reply.addProperty("loggedIn", loggedIn.contains(email));
        } else if (data.has("login")) {
            String session = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            String code = "4/" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            sessions.put(session, new String[] {email, code});
            JsonObject url = new JsonObject();
            url.addProperty("session", session);
            url.addProperty("url", "http://127.0.0.1:" + server.getLocalPort() + "/login/" + session);
            reply.add("loginUrl", url);
        } else if (data.has("auth")) {
            String code = data.get("auth").getAsString();
            boolean good = sessions.values().removeIf(s -> s[0].equals(email) && s[1].equals(code));
            if (good)
                loggedIn.add(email);
            reply.addProperty("loginDone", good ? 0 : 1);
        } else if (data.has("cmd")) {
            commands.computeIfAbsent(email, e -> new CopyOnWriteArrayList<>()).add(data.get("cmd").getAsString());
            return null;
        } else {
            return null;
        }
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("from", "shell");
        wrapped.add("data", reply);
        return wrapped.toString();
    }

    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] sofar = head.toByteArray();
            int n = sofar.length;
            if (n >= 4 && sofar[n - 4] == '\r' && sofar[n - 3] == '\n' && sofar[n - 2] == '\r' && sofar[n - 1] == '\n')
                break;
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n");
    }

    /** Reads the rest of a frame after its first byte: the length, the client's mask and the payload. */
    private static byte[] readFrame(InputStream in) throws IOException {
        int second = in.read();
        if (second < 0)
            return new byte[0];
        long length = second & 0x7f;
        if (length == 126)
            length = (in.read() << 8) | in.read();
        else if (length == 127) {
            length = 0;
            for (int i = 0; i < 8; i++)
                length = (length << 8) | in.read();
        }
        byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : null;
        byte[] payload = in.readNBytes((int) length);
        if (mask != null)
            for (int i = 0; i < payload.length; i++)
                payload[i] ^= mask[i % 4];
        return payload;
    }

    private static synchronized void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        }
        out.write(payload);
        out.flush();
    }
}
