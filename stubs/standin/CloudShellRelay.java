// Stands in for the maker's Cloud Shell relay (wss://ws.shell-relay.example) and the user's Cloud Shell behind it, on 127.0.0.1 over plain WebSocket.
package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoWSD;

/**
 * The app connects to /{email}/ab and sends {"to":"shell","data":...}. Messages reach the shell
 * only once the user has started it (attachShell); it then answers as {"from":"shell","data":...}:
 * ping gives pong, checkLogin whether firebase is logged in there, login a login session and URL,
 * auth the exit code of the login (0 when the code is the one the login URL shows), cmd is kept.
 * GET /login/{session} is the login page: it shows the session's code. Served by NanoWSD.
 */
public class CloudShellRelay extends NanoWSD {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Set<String> shells = ConcurrentHashMap.newKeySet();
    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> commands = new ConcurrentHashMap<>();

    public CloudShellRelay() throws IOException {
        super("127.0.0.1", 0);
        start(0);
    }

    public String origin() {
        return "ws://127.0.0.1:" + getListeningPort();
    }

    /** The user opens Cloud Shell and runs the relay script there. */
    public void attachShell(String email) {
        shells.add(email);
    }

    /** The commands the user's shell was sent. */
    public List<String> commands(String email) {
        return commands.getOrDefault(email, List.of());
    }

    @Override
    protected Response serveHttp(IHTTPSession request) {
        String path = request.getUri();
        String[] session = path.startsWith("/login/") ? sessions.get(path.substring(7)) : null;
        return session == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No such login session")
                : newFixedLengthResponse(Response.Status.OK, "text/plain", "Your authorization code: " + session[1]);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        String[] parts = handshake.getUri().split("/");
        String email = parts.length > 1 ? parts[1] : "";
        return new StandInSocket(handshake) {
            @Override
            void received(String text) throws IOException {
                String reply = answer(email, text);
                if (reply != null)
                    send(reply);
            }
        };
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
            url.addProperty("url", "http://127.0.0.1:" + getListeningPort() + "/login/" + session);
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
}
