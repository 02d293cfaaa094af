// Stands in for the maker's presence socket (Online's wss://ws.example/online): plain ws:// on 127.0.0.1.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebSocket server (RFC 6455 text frames) that keeps, per connection, what the client last
 * reported of "activity", "iid" and "uid", and can ask every client who is there ({"who":1}),
 * to which the app answers with its {"uid"}.
 */
public class PresenceServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket server;
    private final Map<Socket, JSONObject> clients = new HashMap<>();

    public PresenceServer() throws IOException {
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

    /** The origin to map wss://ws.example to. */
    public String origin() {
        return "ws://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            for (Socket socket : clients.keySet())
                socket.close();
        }
    }

    /** What each connected client has reported, merged. */
    public synchronized List<JSONObject> present() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject state : clients.values())
            list.add(new JSONObject(state.toString()));
        return list;
    }

    /** Asks every client who is there. */
    public synchronized void askWho() throws IOException {
        for (Socket socket : clients.keySet())
            send(socket, "{\"who\":1}");
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String key = null;
            for (String line; !(line = readLine(in)).isEmpty(); )
                if (line.toLowerCase().startsWith("sec-websocket-key:"))
                    key = line.substring(line.indexOf(':') + 1).trim();
            if (key == null) {
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                    + "Connection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            synchronized (this) {
                clients.put(socket, new JSONObject());
            }
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int first = frames.readUnsignedByte();
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126)
                    length = frames.readUnsignedShort();
                else if (length == 127)
                    length = frames.readLong();
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0)
                    frames.readFully(mask);
                byte[] payload = new byte[(int) length];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++)
                    payload[i] ^= mask[i % 4];
                int opcode = first & 0x0f;
                if (opcode == 8)
                    break;
                if (opcode == 1)
                    received(socket, new String(payload, StandardCharsets.UTF_8));
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            // the client went away
        } finally {
            synchronized (this) {
                clients.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    private synchronized void received(Socket socket, String text) {
        try {
            JSONObject message = new JSONObject(text);
            JSONObject state = clients.get(socket);
            for (String field : new String[]{"activity", "iid", "uid"})
                if (message.has(field))
                    state.put(field, message.get(field));
        } catch (JSONException ignore) {
            // not a report
        }
    }

    private static void send(Socket socket, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x81);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write(frame.toByteArray());
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; )
            if (c != '\r')
                line.append((char) c);
        return line.toString();
    }
}
