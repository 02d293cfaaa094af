// Stands in for the maker's temp-file host (https://files.example/f/), on 127.0.0.1 over HTTPS.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /f/{sha256 hex of the body} keeps the body (a body whose digest differs is refused with
 * 400); GET /f/{sha256} gives it back, as the shell's curl fetches it.
 */
public class TempFiles extends HttpsStandIn {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public TempFiles() throws Exception {
        super(0);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/f/") ? path.substring(3) : "";
        if (exchange.getRequestMethod().equals("POST")) {
            byte[] body = body(exchange);
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body));
            boolean good = digest.equalsIgnoreCase(name);
            if (good)
                files.put(digest, body);
            send(exchange, good ? 200 : 400, "text/plain", new byte[0]);
        } else {
            byte[] file = files.get(name.toLowerCase());
            send(exchange, file == null ? 404 : 200, "application/zip", file == null ? new byte[0] : file);
        }
    }
}
