package com.norteren.appbuilder2.build.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.build.Builder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public abstract class ServerBuild {
    private HttpsURLConnection activeConnection;
    private boolean canceled;

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            canceled = true;
            // interrupt the connection
            if (activeConnection!=null) {
                try {activeConnection.disconnect();} catch (Throwable ignore) {}
                activeConnection = null;
            }
        }
    };

    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) AppBuilder.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetwork() != null;
    }

    public CompletableFuture<String> obtainAuthToken() {
        CompletableFuture<String> future = new CompletableFuture<>();
        if (!isConnected()) {
            future.completeExceptionally(new Error("No internet connection"));
            return future;
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            future.completeExceptionally(new Error("Not signed in"));
            return future;
        }

        user.getIdToken(false).addOnSuccessListener(result -> {
            String idToken = result.getToken();
            future.complete(idToken);
        }).addOnFailureListener(exception -> {
            future.completeExceptionally(exception);
        });
        return future;
    }


    public void build() {
        canceled = false;
        IntentFilter filter = new IntentFilter("ab.build.cancel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppBuilder.getAppContext()
                    .registerReceiver(cancelReceiver, filter,
                            Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppBuilder.getAppContext()
                    .registerReceiver(cancelReceiver, filter);
        }
        try {
            build(getOutData());
            if (canceled)
                throw new Builder.Cancel();
        } finally {
            AppBuilder.getAppContext().unregisterReceiver(cancelReceiver);
        }
    }

    private static String[] servers = new String[0];
    private static  String lastUsedServer;

    public static void preselectServer() {
        if (lastUsedServer != null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    listServers();
                    if (servers == null)
                        return;
                    long bestLatency = -1;
                    String bestServer = null;
                    for (int i = 0; i < servers.length; i++) {
                        String server = servers[i];
                        long latency = measureLatency(server);
                        Log.i("ServerBuild", "latency for "+server+" is "+latency);
                        if (latency < 0)
                            continue;
                        if(bestLatency == -1 || latency < bestLatency) {
                            bestLatency = latency;
                            bestServer = server;
                        }
                    }
                    Log.i("ServerBuild", "Best latency = "+bestLatency+", best server = "+bestServer);
                    lastUsedServer = bestServer;

                    Stats.logEvent("bestServer",
                            "server", bestServer, "latency", bestLatency);
                } catch(Throwable t) {
                    Log.e("ServerBuild", "preselectServer", t);
                }
            }
        }).start();
    }

    // Measures server latency in milliseconds, returns -1 on error
    private static long measureLatency(String server) {
        URL url = getURL(server, "check");
        HttpsURLConnection conn = null;
        try {
            long start = System.currentTimeMillis();
            conn = (HttpsURLConnection) url.openConnection();
            trustSelfSigned(conn);
            conn.setConnectTimeout(2000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("x-ab-ver", "228");
            conn.setRequestProperty("x-ab-debug", ""+Settings.getUseDebugServer());
            int rc = conn.getResponseCode();
            if (rc != 200)
                return -1;
            long end = System.currentTimeMillis();
            return end-start;
        } catch(IOException ex) {
            Log.e("ServerBuild", "check", ex);
            return -1;
        } finally {
            if (conn != null)
                try {conn.disconnect();} catch (Throwable ignore) {}
        }
    }

    private static URL getURL(String server, String path) {
        boolean debug = Settings.getUseDebugServer();
        String port = debug? ":440" : "";
        try {
            return new URL("https://"+server+port+"/"+path);
        } catch (MalformedURLException e) {
            throw new Error(e);
        }
    }

    private static String selectServer() {
        // 1. try to use last used server
        if (lastUsedServer != null) {
            Log.i("ServerBuild", "checking lastUsedServer: "+lastUsedServer);
            if (checkServer(lastUsedServer))
                return lastUsedServer;
        } else {
            Log.i("ServerBuild", "No lastUsedServer");
        }

        // 2. try to check other servers
        listServers();
        for (int i=0; i<servers.length; i++) {
            String server = servers[i];
            if (server.equals(lastUsedServer))
                continue;
            Log.i("ServerBuild", "checking server: "+server);
            if (checkServer(server)) {
                lastUsedServer = server;
                return server;
            }
        }

        throw new Error("No available servers. Try later.");
    }

    private static void listServers() {
        lastUsedServer = null;
        URL url;
        try {
            url = new URL(Settings.address("https://servers.example/listServers"));
        } catch (MalformedURLException e) {
            throw new Error(e);
        }
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(2000);
            conn.setRequestMethod("GET");
            int rc = conn.getResponseCode();
            Log.i("ServerBuild", "listServers rc="+rc);
            if (rc == 200) {
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[1024];
                int n = in.read(buf);
                if (n>0) {
                    String all = new String(buf, 0, n).trim();
                    servers = all.split("\n");
                    Log.i("ServerBuild", "Got "+servers.length+" servers:\n"+all);
                }
            }
        } catch(IOException ex) {
            Log.e("ServerBuild", "listServers", ex);
            servers = new String[0];
        } finally {
            if (conn != null)
                try {conn.disconnect();} catch (Throwable ignore) {}
        }
    }

    private static void reportCheckServerFailed(String server, String reason) {
        Stats.logEvent("serverCheckFailed", "server", server,
                "reason", Stats.limit(reason));
    }

    private static boolean checkServer(String server) {
        URL url = getURL(server, "check");
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) url.openConnection();
            trustSelfSigned(conn);
            conn.setConnectTimeout(2000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("x-ab-ver", "228");
            conn.setRequestProperty("x-ab-debug", ""+Settings.getUseDebugServer());
            int rc = conn.getResponseCode();
            Log.i("ServerBuild", "check rc="+rc);
            if (rc != 200) {
                reportCheckServerFailed(server, "rc="+rc);
                return false;
            }
            return true;
        } catch(IOException ex) {
            Log.e("ServerBuild", "check", ex);
            reportCheckServerFailed(server, "ex="+ex);
            return false;
        } finally {
            if (conn != null)
                try {conn.disconnect();} catch (Throwable ignore) {}
        }
    }

    private void build(byte[] data) {
        String authToken;
        try {
            authToken = obtainAuthToken().get();
        } catch (InterruptedException e) {
            throw new Error(e);
        } catch (ExecutionException e) {
            throw new Error(e);
        }
        if (canceled)
            throw new Builder.Cancel();

        setStatus("Looking for a server");
        String server = selectServer();
        if (canceled)
            throw new Builder.Cancel();
        Log.i("ServerBuild", "selected server: "+server);
        setStatus("Sending a build request");
        URL url = getURL(server, getUrlPath());
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) url.openConnection();
            activeConnection = conn;
            trustSelfSigned(conn);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/zip");
            conn.setRequestProperty("x-ab-user-token", authToken);
            conn.setRequestProperty("x-ab-ver", "228");
            conn.setRequestProperty("x-ab-debug", ""+Settings.getUseDebugServer());
            prepareConnection(conn);
            if (canceled)
                throw new Builder.Cancel();
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (canceled)
                throw new Builder.Cancel();
            int rc = conn.getResponseCode();
            if (canceled)
                throw new Builder.Cancel();
            Log.i("ServerBuild", "rc="+rc);
            onResponseReceived(rc, conn);
            InputStream in = conn.getInputStream();
            if (canceled)
                throw new Builder.Cancel();
            StringBuffer line = new StringBuffer();
            try {
                for(;;) {
                    if (canceled)
                        throw new Builder.Cancel();
                    int b = in.read();
                    if (b >= 0) {
                        if (b != '\n') {
                            line.append((char)b);
                            continue;
                        }
                        String s = line.toString();
                        line.setLength(0);
                        if (!s.equals("res:")) {
                            lineReceived(s);
                            continue;
                        }
                        // the rest of the stream is the result file
                        receiveResultFile(in);
                    }
                    if (line.length() != 0)
                        lineReceived(line.toString());
                    break;
                }
            } finally {
                in.close();
            }
            Log.i("ServerBuild", "done receiving response");
        } catch(IOException ex) {
            if (canceled)
                throw new Builder.Cancel();
            Stats.logEvent("connectionError",
                    "message", Stats.limit(ex.getMessage()));
            Log.e("ServerBuild", "err", ex);
            throw new Error("Cannot connect to server: "+ex.getMessage());
        } finally {
            activeConnection = null;
            if (conn != null)
                try {conn.disconnect();} catch (Throwable ignore) {}
        }
        if (canceled)
            throw new Builder.Cancel();
        onBuildDone();
    }

    private void lineReceived(String line) {
        if (line.length() < 4)
            return;
        String prefix = line.substring(0, 4);
        String text = line.substring(4);
        if (prefix.equals("out:"))
            onStdOut(text);
        else if (prefix.equals("err:"))
            onStdErr(text);
        else if (prefix.equals("sta:"))
            setStatus(text);
    }

    private void receiveResultFile(InputStream in) {
        setStatus("Receiving result file");
        try {
            IOUtils.copyStream(
                    in, getOutputStream(),
                    true, true);
            onResultReceived();
        } catch(IOException ex) {
            Stats.logEvent("resultReceiveFailed",
                    "class", ex.getClass().getSimpleName(),
                    "message", Stats.limit(ex.getMessage()));
            onResultReceiveFailed(ex);
        }
    }

    private static void trustSelfSigned(HttpsURLConnection conn) {
        try {
            Context context = AppBuilder.getAppContext();
            InputStream in = context.getAssets()
                    .open("sig.bin");
            byte[] signature = IOUtils.readStream(in, true);

            TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            if (chain == null || chain.length == 0)
                                throw new CertificateException("Wrong certificate");
                            if (!Arrays.equals(
                                    chain[0].getSignature(), signature))
                                throw new CertificateException("Wrong certificate");
                            try {
                                chain[0].verify(chain[0].getPublicKey());
                            } catch (GeneralSecurityException e) {
                                throw new CertificateException("Wrong certificate", e);
                            }
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return hostname != null && hostname.length() != 0
                            && Character.isDigit(hostname.charAt(0))
                            && Character.isDigit(hostname.charAt(hostname.length()-1));
                }
            };
            conn.setHostnameVerifier(allHostsValid);
        } catch (NoSuchAlgorithmException e) {
            throw new Error(e);
        } catch (KeyManagementException e) {
            throw new Error(e);
        } catch (IOException e) {
            throw new Error(e);
        }
    }

    protected abstract void prepareConnection(HttpsURLConnection conn);

    protected abstract byte[] getOutData();

    protected abstract void onResponseReceived(int rc, HttpsURLConnection conn);
    protected abstract void setStatus(String status);
    protected abstract void onStdOut(String text);
    protected abstract void onStdErr(String text);
    protected abstract OutputStream getOutputStream() throws IOException;


    protected abstract void onResultReceived();

    protected abstract void onResultReceiveFailed(Throwable ex);

    protected abstract void onBuildDone();

    protected abstract String getUrlPath();

    public interface ServerInfoListener {
        public void onServerInfoReady(ServerInfo[] infos);
        public void onServerInfoError(Throwable ex);
    }

    public static class ServerInfo {
        public String hostName;
        public boolean live;
        public int buildsToday;
    }

    public static void requestServerInfo(ServerInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listServers();
                    ServerInfo[] infos = new ServerInfo[servers.length];
                    for (int i=0; i<servers.length; i++) {
                        String server = servers[i];
                        ServerInfo info = new ServerInfo();
                        infos[i] = info;
                        info.hostName = server;
                        info.live = checkServer(server);
                    }
                    listener.onServerInfoReady(infos);
                } catch(Throwable ex) {
                    listener.onServerInfoError(ex);
                }
            }
        }).start();
    }
}
