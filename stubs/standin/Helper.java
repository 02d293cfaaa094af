// Stands in for the maker's helper host (https://helper.example) and the helper function deployed into a project: firebase commands are recorded, not run.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Speaks the helper's protocol (see FunctionsDeploymentHelperZip): POST / or /firebaseCommand with
 * a zip of the firebase folder and base64 {"project","token","commands"} in x-ab-json-data answers
 * {"code","stdout","stderr","error"}; GET /status answers {"fc","now"}. A command runs only with an
 * access token the Google stand-in issued, for a project it holds. "deploy --only hosting" keeps
 * the files of firebase.json's public folder as the project's site, "deploy --only functions" the
 * files of its functions source folder.
 */
public class Helper extends HttpsStandIn {
    private final GoogleApis google;
    private final Map<String, Map<String, Map<String, byte[]>>> deployed = new ConcurrentHashMap<>();
    private volatile JsonObject progress;

    public Helper(GoogleApis google) throws Exception {
        super(0);
        this.google = google;
    }

    /** The files of target ("hosting" or "functions") last deployed to the project, by path. */
    public Map<String, byte[]> deployed(String projectId, String target) {
        return deployed.getOrDefault(projectId, Map.of()).getOrDefault(target, Map.of());
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        answer(exchange, exchange.getRequestURI().getPath().replaceAll("^/+|/+$", ""), null);
    }

    /** Answers route; a deployed helper function passes its own project, which commands must name. */
    void answer(HttpExchange exchange, String route, String ownProject) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && route.isEmpty()) {
            send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && route.equals("status")) {
            JsonObject status = new JsonObject();
            status.add("fc", progress);
            status.addProperty("now", System.currentTimeMillis());
            sendJson(exchange, 200, status);
        } else if (method.equals("POST") && (route.isEmpty() || route.equals("firebaseCommand"))) {
            if (ownProject != null && exchange.getRequestHeaders().getFirst("x-ab-user-token") == null) {
                send(exchange, 401, "text/plain", new byte[0]);
                return;
            }
            sendJson(exchange, 200, runCommands(exchange, ownProject));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject runCommands(HttpExchange exchange, String ownProject) throws IOException {
        JsonObject response = new JsonObject();
        Map<String, byte[]> files = unzip(body(exchange));
        JsonObject data;
        try {
            String header = exchange.getRequestHeaders().getFirst("x-ab-json-data");
            data = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            response.addProperty("code", -1);
            response.addProperty("error", "Bad x-ab-json-data header");
            return response;
        }
        String project = data.get("project").getAsString();
        if ((ownProject != null && !ownProject.equals(project)) || !google.canRead(data.get("token").getAsString(), project)) {
            response.addProperty("code", -1);
            response.addProperty("error", "No access to project " + project);
            return response;
        }
        StringBuilder stderr = new StringBuilder();
        int code = 0;
        for (JsonElement command : data.getAsJsonArray("commands")) {
            JsonArray args = command.getAsJsonArray();
            long start = System.currentTimeMillis();
            JsonObject fc = new JsonObject();
            fc.addProperty("command", args.toString());
            fc.addProperty("start", start);
            fc.addProperty("end", 0);
            progress = fc;
            String error = deploy(project, args, files);
            if (error != null) {
                stderr.append("Error: ").append(error).append('\n');
                code = 1;
            }
            fc = fc.deepCopy();
            fc.addProperty("end", System.currentTimeMillis());
            fc.addProperty("code", code);
            progress = fc;
            if (code != 0)
                break;
        }
        JsonObject stdout = new JsonObject();
        stdout.addProperty("status", code == 0 ? "success" : "error");
        if (code != 0)
            stdout.addProperty("error", stderr.toString().trim());
        response.addProperty("code", code);
        response.addProperty("stdout", stdout.toString());
        response.addProperty("stderr", stderr.toString());
        return response;
    }

    /** Records "deploy --only target"; returns the error firebase would print, or null. */
    private String deploy(String project, JsonArray args, Map<String, byte[]> files) {
        if (args.size() != 3 || !args.get(0).getAsString().equals("deploy") || !args.get(1).getAsString().equals("--only"))
            return "Unknown command " + args;
        byte[] json = files.get("firebase.json");
        if (json == null)
            return "Not in a Firebase app directory (could not locate firebase.json)";
        JsonObject firebase = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        String target = args.get(2).getAsString();
        String folder;
        if (target.equals("hosting") && firebase.has("hosting"))
            folder = firebase.getAsJsonObject("hosting").get("public").getAsString();
        else if ((target.equals("functions") || target.startsWith("functions:")) && firebase.has("functions"))
            folder = functionsSource(firebase.get("functions"));
        else
            return "No targets in firebase.json match '--only " + target + "'";
        Map<String, byte[]> site = new TreeMap<>();
        String prefix = folder.replaceAll("^\\./|/+$", "") + "/";
        files.forEach((path, bytes) -> {
            if (path.startsWith(prefix))
                site.put(path.substring(prefix.length()), bytes);
        });
        if (site.isEmpty())
            return "Directory '" + folder + "' for " + target + " does not exist or is empty.";
        deployed.computeIfAbsent(project, p -> new ConcurrentHashMap<>()).put(target, site);
        return null;
    }

    private static String functionsSource(JsonElement functions) {
        JsonObject first = functions.isJsonArray() ? functions.getAsJsonArray().get(0).getAsJsonObject() : functions.getAsJsonObject();
        return first.has("source") ? first.get("source").getAsString() : "functions";
    }

    static Map<String, byte[]> unzip(byte[] zip) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; )
                if (!entry.isDirectory())
                    files.put(entry.getName().replaceAll("^/+", ""), in.readAllBytes());
        }
        return files;
    }
}
