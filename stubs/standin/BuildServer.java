// Stands in for the maker's build servers (the server list, /check and /build) on 127.0.0.1 over HTTPS.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A build server for the builder's ServerBuild. GET /listServers names this server, GET /check
 * answers 200 to a client that sends its version, POST /build takes the Gradle-layout zip that
 * OutZipMaker makes and streams "out:", "err:" and "sta:" lines, then "res:" and the result zip.
 * The result is what Debian's aapt packages from the request's manifest and resources, linked with
 * the resources of the libraries the server holds (the Gradle build itself, code and dex, is not
 * rebuilt). Entries whose MD5 the client lists in cache.txt are left out and named in
 * cachedFiles.txt instead. A request without a valid x-ab-user-token (the unsigned token of the
 * sign-in stand-in) is refused.
 */
public class BuildServer {
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** The stand-ins' certificate, relative to the project's root where tests and the start command run. */
    private static final String CERT = "stubs/certs/server.p12";
    private final HttpsServer server;
    /**
     * Every library with resources here is linked into every app, whatever the request depends on,
     * where a Gradle build links only the resources of the app's declared dependencies.
     */
    private final List<String> libraryRes = new ArrayList<>();
    private final Map<String, Integer> buildsByUser = new ConcurrentHashMap<>();
    private volatile int entriesLeftOut;

    /**
     * libraries: a folder of unpacked AARs (as the Maven build leaves them in target/aar); the
     * resources of those that declare any are linked with every app.
     */
    public BuildServer(File libraries) throws Exception {
        File[] libs = libraries.listFiles();
        if (libs != null) {
            Arrays.sort(libs);
            for (File lib : libs) {
                File rTxt = new File(lib, "R.txt");
                if (new File(lib, "res").isDirectory() && rTxt.length() > 0)
                    libraryRes.add(new File(lib, "res").getPath());
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CERT)) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/listServers", this::listServers);
        server.createContext("/check", this::check);
        server.createContext("/build", this::build);
        server.start();
    }

    /** The origin to map "https://servers.example" to. */
    public String origin() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Builds made so far, for all users. */
    public int totalBuilds() {
        return buildsByUser.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Result entries left out so far because the client had them cached. */
    public int entriesLeftOut() {
        return entriesLeftOut;
    }

    public void stop() {
        server.stop(0);
    }

    private void listServers(HttpExchange ex) throws IOException {
        reply(ex, 200, "127.0.0.1:" + server.getAddress().getPort() + "\n");
    }

    private void check(HttpExchange ex) throws IOException {
        String ver = ex.getRequestHeaders().getFirst("x-ab-ver");
        reply(ex, ver != null && ver.matches("\\d+") ? 200 : 400, ver == null ? "No version" : "OK");
    }

    private void build(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "POST only");
            return;
        }
        String uid = uidOf(ex.getRequestHeaders().getFirst("x-ab-user-token"));
        if (uid == null) {
            reply(ex, 401, "Sign in to build");
            return;
        }
        byte[] request = ex.getRequestBody().readAllBytes();
        buildsByUser.merge(uid, 1, Integer::sum);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        Path dir = Files.createTempDirectory("standin-build");
        try (OutputStream out = ex.getResponseBody()) {
            line(out, "sta:Preparing the project");
            Set<String> cached = unzip(request, dir);
            Path manifest = dir.resolve("src/main/AndroidManifest.xml");
            if (!Files.isRegularFile(manifest)) {
                line(out, "err:The request has no src/main/AndroidManifest.xml");
                line(out, "sta:Build failed");
                return;
            }
            line(out, "sta:Building");
            // Only this task and packageDebug are ever named, whatever the project holds, where
            // Gradle prints a line for each task it runs.
            line(out, "out:> Task :app:processDebugResources");
            File apk = dir.resolve("out.apk").toFile();
            // Plain aapt packages here, where Android Gradle plugin builds link resources with
            // aapt2, so resource errors and their wording can differ.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", FRAMEWORK, "-F", apk.toString()));
            if (Files.isDirectory(dir.resolve("src/main/res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("src/main/res").toString());
            }
            for (String res : libraryRes) {
                cmd.add("-S");
                cmd.add(res);
            }
            int rc;
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
                byte[] stdout = p.getInputStream().readAllBytes();
                byte[] stderr = p.getErrorStream().readAllBytes();
                rc = p.waitFor();
                lines(out, "out:", stdout);
                lines(out, "err:", stderr);
            } catch (IOException | InterruptedException e) {
                line(out, "err:Cannot run aapt: " + e.getMessage());
                rc = -1;
            }
            if (rc != 0) {
                line(out, "err:FAILURE: Build failed with an exception.");
                line(out, "sta:Build failed");
                return;
            }
            line(out, "out:> Task :app:packageDebug");
            // Gradle prints "BUILD SUCCESSFUL in" followed by the time taken; this line has no
            // duration.
            line(out, "out:BUILD SUCCESSFUL");
            line(out, "res:");
            // The zip holds aapt's unsigned output, where a Gradle debug build signs its APK with
            // the debug key.
            out.write(result(apk, cached));
        } finally {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** The uid in a token of the sign-in stand-in, or null when the token is missing, unreadable or expired. */
    private static String uidOf(String token) {
        if (token == null || token.isEmpty())
            return null;
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
            if (claims.getLong("exp") < System.currentTimeMillis() / 1000)
                return null;
            return claims.getString("uid");
        } catch (Exception e) {
            return null;
        }
    }

    /** Unpacks the request into dir and returns the MD5 names listed in its cache.txt. */
    private static Set<String> unzip(byte[] zip, Path dir) throws IOException {
        Set<String> cached = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory())
                    continue;
                byte[] data = in.readAllBytes();
                if (e.getName().equals("cache.txt")) {
                    for (String s : new String(data, StandardCharsets.UTF_8).split("\n"))
                        if (!s.trim().isEmpty())
                            cached.add(s.trim());
                    continue;
                }
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir))
                    throw new IOException("Bad entry " + e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, data);
            }
        }
        return cached;
    }

    /** The result zip: the entries of apk, those the client has cached named in cachedFiles.txt. */
    private byte[] result(File apk, Set<String> cached) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder cachedFiles = new StringBuilder();
        try (ZipFile in = new ZipFile(apk); ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                if (e.isDirectory())
                    continue;
                byte[] data = in.getInputStream(e).readAllBytes();
                String md5 = md5(data);
                boolean stored = e.getMethod() == ZipEntry.STORED;
                if (cached.contains(md5)) {
                    entriesLeftOut++;
                    cachedFiles.append(stored ? 'S' : 'D').append(md5).append(' ').append(e.getName()).append('\n');
                    continue;
                }
                ZipEntry copy = new ZipEntry(e.getName());
                if (stored) {
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(e.getCrc());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
            if (cachedFiles.length() > 0) {
                out.putNextEntry(new ZipEntry("cachedFiles.txt"));
                out.write(cachedFiles.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void lines(OutputStream out, String prefix, byte[] text) throws IOException {
        for (String s : new String(text, StandardCharsets.UTF_8).split("\n"))
            if (!s.isEmpty())
                line(out, prefix + s);
    }

    private static void line(OutputStream out, String s) throws IOException {
        out.write((s + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
