// Stands in for Cloud Functions v2 (upload URLs, create, operations, list), Cloud Run's setIamPolicy, the upload URLs and the deployed functions' own URLs, on the Google stand-in's server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Mounted on GoogleApis: https://cloudfunctions.googleapis.com under /cloudfunctions,
 * https://run.googleapis.com under /run, upload URLs under /upload and function URLs under /fn.
 * A function is made from the source uploaded to its upload URL: its build fails unless the zip's
 * index.js exports the entry point. Its operation is done when first polled. A function's URL
 * answers 403 until its Cloud Run service lets allUsers invoke it, and then speaks the helper's
 * protocol for its project (the deployment is recorded by Helper, not run).
 */
public class CloudFunctions {
    private final GoogleApis google;
    private final Helper helper;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> functions = new LinkedHashMap<>();
    private final Map<String, JsonObject> operations = new LinkedHashMap<>();
    private final Map<String, Boolean> publicServices = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    public CloudFunctions(GoogleApis google, Helper helper) {
        this.google = google;
        this.helper = helper;
        google.mount("cloudfunctions", this::functions);
        google.mount("run", this::run);
        google.mountOpen("upload", (exchange, method, path) -> {
            boolean known = uploads.containsKey(path);
            if (method.equals("PUT") && known && "application/zip".equals(exchange.getRequestHeaders().getFirst("content-type"))) {
                uploads.put(path, HttpsStandIn.body(exchange));
                HttpsStandIn.send(exchange, 200, "text/plain", new byte[0]);
            } else {
                HttpsStandIn.send(exchange, known ? 400 : 404, "text/plain", new byte[0]);
            }
        });
        google.mountOpen("fn", this::invoke);
    }

    /** The project's functions as the API lists them. */
    public synchronized JsonArray list(String projectId) {
        JsonArray list = new JsonArray();
        functions.forEach((name, function) -> {
            if (name.startsWith("projects/" + projectId + "/"))
                list.add(function.deepCopy());
        });
        return list;
    }

    private synchronized void functions(HttpExchange exchange, String method, String path) throws Exception {
        path = path.replace("%3A", ":");
        String[] p = path.split("/");
        if (p.length < 6 || !p[1].equals("projects") || !p[3].equals("locations") || !google.hasProject(p[2])) {
            HttpsStandIn.sendError(exchange, 404, "NOT_FOUND", "notFound", "Resource not found: " + path);
            return;
        }
        String parent = "projects/" + p[2] + "/locations/" + p[4];
        JsonObject answer = new JsonObject();
        if (method.equals("GET") && p.length == 6 && p[5].equals("operations")) {
            JsonArray list = new JsonArray();
            operations.forEach((name, op) -> {
                if (name.startsWith(parent + "/"))
                    list.add(op.deepCopy());
            });
            if (list.size() > 0)
                answer.add("operations", list);
        } else if (method.equals("GET") && p.length == 7 && p[5].equals("operations") && operations.containsKey(parent + "/operations/" + p[6])) {
            answer = operations.get(parent + "/operations/" + p[6]);
            // Every operation is reported done on its first poll, while the real service keeps
            // done false until the build has finished, so a caller's wait loop never runs past one
            // round here.
            answer.addProperty("done", true);
        } else if (method.equals("POST") && p.length == 6 && p[5].equals("functions:generateUploadUrl")) {
            String id = "src-" + ids.incrementAndGet();
            uploads.put(id, new byte[0]);
            answer.addProperty("uploadUrl", google.origin() + "/upload/" + id);
            JsonObject storage = new JsonObject();
            storage.addProperty("bucket", "gcf-v2-uploads-" + p[2]);
            storage.addProperty("object", id);
            answer.add("storageSource", storage);
        } else if (method.equals("POST") && p.length == 6 && p[5].equals("functions")) {
            String query = exchange.getRequestURI().getQuery();
            String functionId = query != null && query.startsWith("functionId=") ? query.substring(11) : null;
            JsonObject function = HttpsStandIn.jsonBody(exchange);
            String name = parent + "/functions/" + functionId;
            if (functionId == null || !function.has("buildConfig") || functions.containsKey(name)) {
                // An existing function gives 409 here with the status INVALID_ARGUMENT, where
                // Cloud Functions pairs 409 with ALREADY_EXISTS.
                HttpsStandIn.sendError(exchange, functions.containsKey(name) ? 409 : 400, "INVALID_ARGUMENT", "badRequest", "Cannot create " + name);
                return;
            }
            answer = operation(parent, name, build(p[2], functionId.toLowerCase(), name, function));
        } else if (method.equals("GET") && p.length == 6 && p[0].equals("v2beta") && p[4].equals("-") && p[5].equals("functions")) {
            JsonArray list = list(p[2]);
            if (list.size() > 0)
                answer.add("functions", list);
        } else {
            HttpsStandIn.sendError(exchange, 404, "NOT_FOUND", "notFound", "Resource not found: " + path);
            return;
        }
        HttpsStandIn.sendJson(exchange, 200, answer);
    }

    /** Builds the function from its uploaded source; returns the build error, or null. */
    private String build(String projectId, String service, String name, JsonObject function) {
        JsonObject buildConfig = function.getAsJsonObject("buildConfig");
        String entryPoint = buildConfig.has("entryPoint") ? buildConfig.get("entryPoint").getAsString() : "";
        JsonElement source = buildConfig.has("source") ? buildConfig.getAsJsonObject("source").get("storageSource") : null;
        byte[] zip = source == null ? null : uploads.get(source.getAsJsonObject().get("object").getAsString());
        String index;
        try {
            byte[] file = zip == null ? null : Helper.unzip(zip).get("index.js");
            index = file == null ? "" : new String(file, StandardCharsets.UTF_8);
        } catch (Exception e) {
            index = "";
        }
        // A text search for exports.<entryPoint> followed by a space or = stands in for the build,
        // so an entry point exported another way, such as through module.exports, fails here
        // though the real Node.js build accepts it.
        if (!index.contains("exports." + entryPoint + " ") && !index.contains("exports." + entryPoint + "="))
            return "Build failed: function " + entryPoint + " is not defined in the provided module";
        String uri = google.origin() + "/fn/" + projectId + "/" + service;
        function.addProperty("name", name);
        function.addProperty("state", "ACTIVE");
        function.addProperty("environment", "GEN_2");
        function.addProperty("url", uri);
        if (!function.has("serviceConfig"))
            function.add("serviceConfig", new JsonObject());
        function.getAsJsonObject("serviceConfig").addProperty("uri", uri);
        // The service name carries the wildcard location -, where the real one names the
        // function's region.
        function.getAsJsonObject("serviceConfig").addProperty("service", "projects/" + projectId + "/locations/-/services/" + service);
        functions.put(name, function);
        return null;
    }

    private JsonObject operation(String parent, String target, String error) {
        String name = parent + "/operations/op-" + ids.incrementAndGet();
        JsonObject op = new JsonObject();
        op.addProperty("name", name);
        op.addProperty("done", false);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("target", target);
        op.add("metadata", metadata);
        if (error != null) {
            JsonObject status = new JsonObject();
            status.addProperty("code", 3);
            status.addProperty("message", error);
            op.add("error", status);
        } else {
            op.add("response", functions.get(target));
        }
        operations.put(name, op);
        JsonObject answer = op.deepCopy();
        answer.remove("error");
        answer.remove("response");
        return answer;
    }

    private void run(HttpExchange exchange, String method, String path) throws Exception {
        path = path.replace("%3A", ":");
        String[] p = path.split("/");
        if (!method.equals("POST") || p.length != 7 || !p[5].equals("services") || !p[6].endsWith(":setIamPolicy")) {
            HttpsStandIn.sendError(exchange, 404, "NOT_FOUND", "notFound", "Resource not found: " + path);
            return;
        }
        String service = p[2] + "/" + p[6].substring(0, p[6].indexOf(':'));
        boolean exists;
        synchronized (this) {
            exists = functions.values().stream().anyMatch(f -> f.get("url").getAsString().endsWith("/fn/" + service));
        }
        if (!exists) {
            HttpsStandIn.sendError(exchange, 404, "NOT_FOUND", "notFound", "Service not found: " + service);
            return;
        }
        JsonObject policy = HttpsStandIn.jsonBody(exchange).getAsJsonObject("policy");
        boolean open = false;
        if (policy != null && policy.has("bindings"))
            for (JsonElement binding : policy.getAsJsonArray("bindings"))
                open |= binding.getAsJsonObject().get("role").getAsString().equals("roles/run.invoker")
                        && binding.getAsJsonObject().getAsJsonArray("members").toString().contains("\"allUsers\"");
        publicServices.put(service, open);
        policy.addProperty("etag", "BwY" + ids.incrementAndGet());
        HttpsStandIn.sendJson(exchange, 200, policy);
    }

    private void invoke(HttpExchange exchange, String method, String path) throws Exception {
        String[] p = path.split("/", 3);
        String service = p.length >= 2 ? p[0] + "/" + p[1] : "";
        boolean deployed;
        synchronized (this) {
            deployed = functions.values().stream().anyMatch(f -> f.get("url").getAsString().endsWith("/fn/" + service));
        }
        // Only an allUsers invoker binding lets a call through, because the Authorization header
        // is never read; unlike Cloud Run, a caller with its own invoker permission still gets
        // 403.
        if (!deployed)
            HttpsStandIn.send(exchange, 404, "text/plain", new byte[0]);
        else if (!publicServices.getOrDefault(service, false))
            HttpsStandIn.send(exchange, 403, "text/plain", new byte[0]);
        else
            helper.answer(exchange, p.length == 3 ? p[2].replaceAll("/+$", "") : "", p[0]);
    }
}
