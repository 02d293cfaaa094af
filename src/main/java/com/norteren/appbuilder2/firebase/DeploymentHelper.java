/*
 * Client for an HTTPS helper server. It packs a local project folder into an in-memory zip and
 * sends it to helperUrl + "/" + an endpoint name, and can add a Firebase ID token and Base64 JSON
 * as headers. The public methods differ only in endpoint, payload and whether a token is sent.
 * They all go through callHelper, which returns the response body as a string. Every call blocks
 * the calling thread while it waits for the token future and the network round trip.
 */
package com.norteren.appbuilder2.firebase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.norteren.fireman.IOUtils;
import com.norteren.ab.Zip;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.jgit.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class DeploymentHelper {

    /**
     * Base address. Each endpoint name is appended after a "/".
     */
    private final String helperUrl;

    /**
     * Checks only that an active network exists. It does not check that the helper can be reached.
     */
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppBuilder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network n = cm.getActiveNetwork();
        return n != null;
    }

    public DeploymentHelper(String helperUrl) {
        this.helperUrl = helperUrl;
    }

    /**
     * Fails at once with an Error when there is no network or no signed-in Firebase user.
     * Otherwise the future completes with the user's ID token, or with the failure from
     * getIdToken.
     */
    private CompletableFuture<String> obtainAuthToken() {
        CompletableFuture<String> future = new CompletableFuture<>();
        if (!isConnected()) {
            future.completeExceptionally(
                    new Error("No internet connection"));
            return future;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user == null) {
            future.completeExceptionally(new Error("Not signed in"));
            return future;
        }
        user.getIdToken(false)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        String authToken = result.getToken();
                        future.complete(authToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        future.completeExceptionally(e);
                    }
                });
        return future;
    }

    /**
     * With null functions, the whole folder is zipped. Otherwise only each function's source
     * directory is added, named by its source path. The try block closes the Zip before
     * toByteArray, so the archive is complete.
     */
    private byte[] makeZip(File folder, FirebaseJson.Function[] functions) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (Zip zip = new Zip(bos)) {
            if (functions == null) {
                zip.addFolder(folder);
            } else {
                for (FirebaseJson.Function f : functions) {
                    File dir = new File(folder, f.source);
                    if (!dir.isDirectory()) {
                        // Reports the path relative to the project. For folder /p and source
                        // "functions", the message is "Directory does not exist: functions".
                        throw new IOException("Directory does not exist: " +
                                dir.toString().substring(folder.toString().length() + 1));
                    }
                    zip.addFolder(dir, dir.toString(), f.source);
                }
            }
        }
        return bos.toByteArray();
    }

    /**
     * If firebase.json declares no functions, it returns {"endpoints":{}} without contacting the
     * helper. More than one codebase, or a codebase other than "default", throws an unchecked
     * Error rather than FirebaseApiException.
     */
    public String parseFunctions(File folder)
            throws IOException, FirebaseApiException {
        File jsonFile = new File(folder, "firebase.json");
        FirebaseJson json = FirebaseJson.parse(IOUtils.readFileToString(jsonFile));
        if (json.functions == null || json.functions.length == 0) {
            JSONObject out = new JSONObject();
            try {
                // put with a constant key and an empty object does not fail here, but
                // JSONException is checked and has to be caught.
                out.put("endpoints", new JSONObject());
            } catch (JSONException ignored) {
            }
            return out.toString();
        }
        if (json.functions.length != 1)
            throw new Error("Only one codebase (default) is supported.");
        if (json.functions[0].codebase != null &&
                !"default".equals(json.functions[0].codebase)) {
            throw new Error("Only the default codebase is supported.");
        }
        return callHelper("parseFunctions", makeZip(folder, json.functions),
                null, true);
    }

    /**
     * Sends the whole folder, and the command text travels in the JSON header.
     */
    public String firebaseCommand(File folder, String cmd) throws IOException {
        return callHelper("firebaseCommand",
                makeZip(folder,null), cmd, true);
    }

    /**
     * The empty endpoint name posts to helperUrl + "/". This is the only call made without a user
     * token.
     */
    public String deployHosting(File folder, String json) throws IOException {
        return callHelper("", makeZip(folder,null),
                json, false);
    }

    /**
     * With no zip, callHelper sends a GET with no body.
     */
    public String getStatus() throws IOException {
        return callHelper("status", null, null, true);
    }

    private String callHelper(String name, byte[] zip,
                              String json, boolean getToken) throws IOException {
        String token = null;
        if (getToken) {
            try {
                long t = System.currentTimeMillis();
                // get() blocks until the token task completes. Interruption or a token failure is
                // rethrown as an Error.
                token = obtainAuthToken().get();
                Log.i("FunctionDeploymentHelper",
                        "obtain token time=" + ((System.currentTimeMillis() -
                                t) / 1000.0) + " sec.");
            } catch (InterruptedException | ExecutionException e) {
                throw new Error(e);
            }
        }
        Log.i("FunctionsDeploymentHelper","helperUrl="+helperUrl);
        URL url;
        try {
            url = new URL(helperUrl + "/" + name);
        } catch (MalformedURLException e) {
            throw new Error(e);
        }
        HttpsURLConnection c = null;
        try {
            long t = System.currentTimeMillis();
            c = (HttpsURLConnection) url.openConnection();
            c.setRequestMethod(zip == null ? "GET" : "POST");
            // Sent on GET requests too, even though they have no body.
            c.setRequestProperty("Content-Type", "application/zip");
            if (zip != null) c.setRequestProperty("Content-Length", zip.length + "");
            if (token != null)
                c.setRequestProperty("x-ab-user-token", token);
            if (json != null) {
                // The JSON is turned into UTF-8 bytes and then Base64 so it fits in a single
                // header value.
                c.setRequestProperty("x-ab-json-data", Base64.encodeBytes(
                        json.getBytes("UTF-8")));
            }
            c.setRequestProperty("x-ab-ver", "228");
            c.setRequestProperty("x-ab-debug", Settings.getUseDebugServer()+"");
            if (zip != null) {
                // URLConnection needs doOutput before getOutputStream (Android's own stack forgives it)
                c.setDoOutput(true);
                OutputStream out = c.getOutputStream();
                try {
                    out.write(zip);
                } finally {
                    out.close();
                }
            }
            // Any status other than 200, including other 2xx codes, becomes an IOException, and
            // the response body is not read.
            int code = c.getResponseCode();
            if (code != 200) {
                throw new IOException("Helper error: HTTP code " + code);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                IOUtils.copyStream(in, bos);
            }
            bos.close();
            Log.i("FunctionDeploymentHelper", "connection time=" +
                    ((System.currentTimeMillis() - t) / 1000.0) + " sec.");
            // Decoded with the platform default charset, which is UTF-8 on Android.
            return new String(bos.toByteArray());
        } finally {
            // Errors from disconnect are ignored, so they cannot replace an exception already
            // propagating from the try block.
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
