// Stands in for Google's OAuth token endpoint (authorization code and refresh) and the Firebase Management API (projects, Android apps, operations), on 127.0.0.1 over HTTPS.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each Google origin is served under its own first path segment: https://oauth2.googleapis.com
 * under /oauth2, https://firebase.googleapis.com under /firebase (see addresses()). The token
 * endpoint swaps a sign-in server auth code (once) or a refresh token it issued for an access token
 * valid an hour; the API routes need such a token. Projects and their Android apps live in memory;
 * a new app comes with an operation that is done when first polled; an app's config file is made
 * from the project and the app.
 */
public class GoogleApis extends HttpsStandIn {
    /** Answers one Google API host's routes below its prefix. */
    public interface Api {
        void handle(HttpExchange exchange, String method, String path) throws Exception;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    private final Map<String, Api> openApis = new ConcurrentHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usedCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> projects = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> apps = new HashMap<>();
    private final Map<String, JsonObject> operations = new HashMap<>();
    private long nextNumber = 100000000001L;

    public GoogleApis() throws Exception {
        super(0);
        mount("oauth2", this::token);
        mount("firebase", this::firebase);
    }

    /** Serves another Google host under /prefix on this server (its calls need a token too). */
    public void mount(String prefix, Api api) {
        apis.put(prefix, api);
    }

    /** Serves addresses this server hands out (upload URLs, function URLs) under /prefix, without a token. */
    public void mountOpen(String prefix, Api api) {
        openApis.put(prefix, api);
    }

    /** True when token is a live access token and the project exists. */
    public synchronized boolean canRead(String token, String projectId) {
        Long expiry = accessTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis() && projects.containsKey(projectId);
    }

    public synchronized boolean hasProject(String projectId) {
        return projects.containsKey(projectId);
    }

    /** The "addresses" entries of ab.json that point the mounted Google hosts here. */
    public Map<String, String> addresses() {
        Map<String, String> map = new HashMap<>();
        for (String prefix : apis.keySet())
            map.put("https://" + prefix + ".googleapis.com", origin() + "/" + prefix);
        return map;
    }

    /** A project as the user makes one in the Firebase console. */
    public synchronized void addProject(String projectId, String displayName) {
        JsonObject project = new JsonObject();
        long number = nextNumber++;
        project.addProperty("projectId", projectId);
        project.addProperty("projectNumber", String.valueOf(number));
        project.addProperty("displayName", displayName);
        project.addProperty("name", "projects/" + projectId);
        project.addProperty("state", "ACTIVE");
        JsonObject resources = new JsonObject();
        resources.addProperty("hostingSite", projectId);
        resources.addProperty("storageBucket", projectId + ".appspot.com");
        project.add("resources", resources);
        projects.put(projectId, project);
        apps.put(projectId, new LinkedHashMap<>());
    }

    /** The Android apps of a project as the API lists them. */
    public synchronized JsonArray androidApps(String projectId) {
        JsonArray list = new JsonArray();
        for (JsonObject app : apps.get(projectId).values())
            list.add(app.deepCopy());
        return list;
    }

    /** Ends the life of every access token, as an hour passing would. */
    public void expireAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        int slash = path.indexOf('/', 1);
        String prefix = slash < 0 ? path.substring(1) : path.substring(1, slash);
        Api api = apis.get(prefix);
        if (api == null && openApis.containsKey(prefix)) {
            openApis.get(prefix).handle(exchange, exchange.getRequestMethod(), slash < 0 ? "" : path.substring(slash + 1));
            return;
        }
        if (api == null) {
            sendError(exchange, 404, "NOT_FOUND", "notFound", "No such host: " + path);
            return;
        }
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if ("POST".equals(method) && override != null)
            method = override.toUpperCase(Locale.ROOT);
        String rest = path.substring(slash + 1);
        // Any live access token reaches every project and app here, whereas Google also checks
        // that the token's user may use the project and answers 403 otherwise.
        if (!prefix.equals("oauth2") && !hasValidToken(exchange)) {
            sendError(exchange, 401, "UNAUTHENTICATED", "authError", "Request had invalid authentication credentials.");
            return;
        }
        api.handle(exchange, method, rest);
    }

    private boolean hasValidToken(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer "))
            return false;
        Long expiry = accessTokens.get(auth.substring(7));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static String newToken(String kind) {
        return kind + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private void token(HttpExchange exchange, String method, String path) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JsonObject answer = new JsonObject();
        String grant = form.get("grant_type");
        // Any non-empty client_id is accepted, and client_secret is not read, whereas Google's
        // token endpoint rejects an unknown client with invalid_client.
        if (!"POST".equals(method) || !"token".equals(path) || form.get("client_id") == null || form.get("client_id").isEmpty()) {
            answer.addProperty("error", "invalid_client");
            sendJson(exchange, 401, answer);
            return;
        }
        boolean granted;
        String refresh = null;
        if ("authorization_code".equals(grant)) {
            String code = form.get("code");
            granted = code != null && !code.isEmpty() && usedCodes.putIfAbsent(code, true) == null;
            refresh = newToken("rt-");
        } else {
            granted = "refresh_token".equals(grant) && refreshTokens.containsKey(String.valueOf(form.get("refresh_token")));
        }
        if (!granted) {
            answer.addProperty("error", "invalid_grant");
            sendJson(exchange, 400, answer);
            return;
        }
        String access = newToken("at-");
        accessTokens.put(access, System.currentTimeMillis() + 3600 * 1000L);
        answer.addProperty("access_token", access);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        if (refresh != null) {
            refreshTokens.put(refresh, true);
            answer.addProperty("refresh_token", refresh);
        }
        sendJson(exchange, 200, answer);
    }

    private synchronized void firebase(HttpExchange exchange, String method, String path) throws Exception {
        String[] p = path.startsWith("v1beta1/") ? path.substring(8).split("/") : new String[0];
        JsonObject project = p.length >= 2 && p[0].equals("projects") ? projects.get(p[1]) : null;
        Map<String, JsonObject> projectApps = project == null ? null : apps.get(p[1]);
        JsonObject app = p.length >= 4 && projectApps != null ? projectApps.get(p[3]) : null;
        JsonObject answer = new JsonObject();
        // The whole list comes back in one answer: pageSize and pageToken are ignored and no
        // nextPageToken is given, unlike the Firebase Management API.
        if (method.equals("GET") && p.length == 1 && p[0].equals("projects")) {
            JsonArray results = new JsonArray();
            projects.values().forEach(results::add);
            answer.add("results", results);
        } else if (method.equals("GET") && p.length > 1 && p[0].equals("operations") && operations.containsKey(path.substring(8))) {
            answer = operations.get(path.substring(8));
            // Operations are done at their first poll, whereas a real app creation can stay done
            // false for several polls.
            answer.addProperty("done", true);
        } else if (project == null || (p.length >= 4 && app == null) || p.length > 5 || (p.length >= 3 && !p[2].equals("androidApps"))) {
            sendError(exchange, 404, "NOT_FOUND", "notFound", "Requested entity was not found: " + path);
            return;
        } else if (method.equals("GET") && p.length == 2) {
            answer = project;
        } else if (method.equals("GET") && p.length == 3) {
            answer.add("apps", androidApps(p[1]));
        } else if (method.equals("POST") && p.length == 3) {
            JsonObject request = jsonBody(exchange);
            String packageName = request.has("packageName") ? request.get("packageName").getAsString() : "";
            for (JsonObject other : projectApps.values())
                if (other.get("packageName").getAsString().equals(packageName)) {
                    sendError(exchange, 409, "ALREADY_EXISTS", "alreadyExists", "Requested entity already exists");
                    return;
                }
            if (!packageName.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")) {
                sendError(exchange, 400, "INVALID_ARGUMENT", "badRequest", "Invalid package name: " + packageName);
                return;
            }
            String appId = "1:" + project.get("projectNumber").getAsString() + ":android:"
                    + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            JsonObject created = new JsonObject();
            created.addProperty("name", "projects/" + p[1] + "/androidApps/" + appId);
            created.addProperty("appId", appId);
            created.addProperty("displayName", request.has("displayName") ? request.get("displayName").getAsString() : "");
            created.addProperty("projectId", p[1]);
            created.addProperty("packageName", packageName);
            created.addProperty("apiKeyId", "key-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
            created.addProperty("state", "ACTIVE");
            JsonArray hashes = normalizedHashes(request.get("sha1Hashes"));
            if (hashes == null) {
                sendError(exchange, 400, "INVALID_ARGUMENT", "badRequest", "Invalid SHA-1 hash");
                return;
            }
            created.add("sha1Hashes", hashes);
            created.addProperty("etag", "1");
            projectApps.put(appId, created);
            String name = "operations/workflows/" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            answer.addProperty("name", name);
            answer.addProperty("done", false);
            JsonObject operation = answer.deepCopy();
            operation.add("response", created);
            operations.put(name, operation);
        } else if (method.equals("PATCH") && p.length == 4) {
            // The updateMask query parameter is ignored, so every field present in the body is
            // changed, where the real PATCH changes only the fields the mask lists.
            JsonObject request = jsonBody(exchange);
            if (request.has("displayName"))
                app.addProperty("displayName", request.get("displayName").getAsString());
            if (request.has("sha1Hashes")) {
                JsonArray hashes = normalizedHashes(request.get("sha1Hashes"));
                if (hashes == null) {
                    sendError(exchange, 400, "INVALID_ARGUMENT", "badRequest", "Invalid SHA-1 hash");
                    return;
                }
                app.add("sha1Hashes", hashes);
            }
            app.addProperty("etag", String.valueOf(app.get("etag").getAsInt() + 1));
            answer = app;
        } else if (method.equals("GET") && p.length == 5 && p[4].equals("config")) {
            answer.addProperty("configFilename", "google-services.json");
            answer.addProperty("configFileContents", Base64.getEncoder().encodeToString(
                    googleServicesJson(project, app).getBytes(StandardCharsets.UTF_8)));
        } else {
            sendError(exchange, 405, "INVALID_ARGUMENT", "badRequest", method + " not allowed on " + path);
            return;
        }
        sendJson(exchange, 200, answer);
    }

    /** Hashes as the API keeps them: lower-case hex without colons; null when one is no SHA-1. */
    private static JsonArray normalizedHashes(JsonElement given) {
        JsonArray hashes = new JsonArray();
        if (given == null)
            return hashes;
        for (JsonElement hash : given.getAsJsonArray()) {
            String hex = hash.getAsString().replace(":", "").toLowerCase(Locale.ROOT);
            if (!hex.matches("[0-9a-f]{40}"))
                return null;
            if (!hashes.contains(new com.google.gson.JsonPrimitive(hex)))
                hashes.add(hex);
        }
        return hashes;
    }

    private static String googleServicesJson(JsonObject project, JsonObject app) {
        JsonObject info = new JsonObject();
        info.add("project_number", project.get("projectNumber"));
        info.add("project_id", project.get("projectId"));
        info.addProperty("storage_bucket", project.get("projectId").getAsString() + ".appspot.com");
        JsonObject android = new JsonObject();
        android.add("package_name", app.get("packageName"));
        JsonObject clientInfo = new JsonObject();
        clientInfo.add("mobilesdk_app_id", app.get("appId"));
        clientInfo.add("android_client_info", android);
        JsonObject key = new JsonObject();
        // current_key gets the app's apiKeyId, where the real google-services.json holds the API
        // key string itself.
        key.add("current_key", app.get("apiKeyId"));
        JsonArray keys = new JsonArray();
        keys.add(key);
        JsonObject client = new JsonObject();
        client.add("client_info", clientInfo);
        client.add("oauth_client", new JsonArray());
        client.add("api_key", keys);
        client.add("services", new JsonObject());
        JsonArray clients = new JsonArray();
        clients.add(client);
        JsonObject json = new JsonObject();
        json.add("project_info", info);
        json.add("client", clients);
        json.addProperty("configuration_version", "1");
        return json.toString();
    }
}
