// Stands in for the maker's feedback service (FeedbackRetrieval.HOME_ADDR): plain HTTP on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the feedback records that apps send, per app package and owner, numbered from 0 in the
 * order they arrive. POST /feedback (headers app-package, app-owner; body a JSON object) adds a
 * record; GET /feedback (headers app-package, x-ab-user-token, first-record) answers the owner's
 * records numbered first-record and up, one JSON object a line. The user is the "uid" of the
 * token the sign-in stand-in issues.
 */
public class FeedbackServer {
    private final HttpServer server;
    private final Map<String, List<String>> records = new HashMap<>();
    private final List<String> asked = new ArrayList<>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feedback", this::handle);
        server.start();
    }

    /** The origin to map the feedback address to, e.g. http://127.0.0.1:40123. */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a record sent by the app pn of owner; returns its number. */
    public synchronized int receive(String owner, String pn, JSONObject record) throws JSONException {
        List<String> list = records.computeIfAbsent(owner + "/" + pn, k -> new ArrayList<>());
        JSONObject stored = new JSONObject(record.toString());
        stored.put("no", list.size());
        stored.put("time", System.currentTimeMillis());
        list.add(stored.toString());
        return list.size() - 1;
    }

    /** The first-record values the GET requests asked for, in order. */
    public synchronized List<String> asked() {
        return new ArrayList<>(asked);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String pn = exchange.getRequestHeaders().getFirst("app-package");
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String owner = exchange.getRequestHeaders().getFirst("app-owner");
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (pn == null || owner == null) {
                    answer(exchange, 400, "");
                    return;
                }
                answer(exchange, 200, "{\"no\":" + receive(owner, pn, new JSONObject(body)) + "}");
                return;
            }
            String uid = userOf(exchange.getRequestHeaders().getFirst("x-ab-user-token"));
            String first = exchange.getRequestHeaders().getFirst("first-record");
            if (uid == null || pn == null || first == null) {
                answer(exchange, 401, "");
                return;
            }
            StringBuilder out = new StringBuilder();
            synchronized (this) {
                asked.add(first);
                List<String> list = records.getOrDefault(uid + "/" + pn, new ArrayList<>());
                for (int i = Math.max(0, Integer.parseInt(first)); i < list.size(); i++)
                    out.append(list.get(i)).append('\n');
            }
            answer(exchange, 200, out.toString());
        } catch (JSONException | NumberFormatException e) {
            answer(exchange, 400, "");
        }
    }

    private static String userOf(String token) {
        if (token == null)
            return null;
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
            return claims.optString("uid", null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
