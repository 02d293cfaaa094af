/*
 * Keeps a WebSocket to the online endpoint, resolved through Settings.address. It reports the
 * user's current activity and the instance id, and it answers every server message with the user's
 * id. The socket field is null while disconnected, and sends made then are dropped. ensureAlive
 * reconnects when the socket is null. Otherwise it sends an empty object when nothing has been
 * sent or received for two minutes, so callers are expected to invoke it periodically.
 */
package com.norteren.appbuilder2;

import android.util.Log;

import com.norteren.appbuilder2.ui.GoogleUser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Online extends WebSocketListener {
    private OkHttpClient client;
    /**
     * The field is written from OkHttp callbacks and read by callers on other threads. Each method
     * copies it to a local before the null check, so it cannot turn null between the check and the
     * send.
     */
    private volatile WebSocket socket;
    private long lastSeenAlive;

    public Online() {
        connect();
        Log.i("Online", "started");
    }

    public void reportActivity(String activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("activity", activity);
            String iid = AppBuilder.getInstanceId();
            if (iid != null) {
                json.put("iid", iid);
            }
            String uid = GoogleUser.getUserId();
            if (uid != null) {
                json.put("uid", uid);
            }
        } catch (JSONException ex) {
            throw new Error(ex);
        }
        WebSocket ws = socket;
        if (ws == null) {
            return;
        }
        ws.send(json.toString());
        updateAlive();
    }

    public void reportIid(String iid) {
        JSONObject json = new JSONObject();
        try {
            json.put("iid", iid);
        } catch (JSONException ex) {
            throw new Error(ex);
        }
        WebSocket ws = socket;
        if (ws == null) {
            return;
        }
        ws.send(json.toString());
        updateAlive();
    }

    private void updateAlive() {
        lastSeenAlive = System.currentTimeMillis();
    }

    private boolean isAlive() {
        // 120_000 ms is two minutes since the last connect, send or received message.
        return System.currentTimeMillis() - lastSeenAlive < 120_000;
    }


    private void connect() {
        client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

        Request request = new Request.Builder().url(Settings.address("wss://ws.example/online")).build();

        // A fresh client is built on every connect, so shutting down the executor here does not
        // affect a later reconnect.
        socket = client.newWebSocket(request, this);
        client.dispatcher().executorService().shutdown();
        updateAlive();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        updateAlive();
        Log.i("Online", "message");
        JSONObject json = new JSONObject();
        try {
            json.put("uid", GoogleUser.getId());
        } catch (JSONException ex) {
            throw new Error(ex);
        }
        socket.send(json.toString());
        Log.i("Online", "responded");
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        socket = null;
    }

    public void ensureAlive() {
        WebSocket ws = socket;
        if (ws == null) {
            connect();
        }
        else if (!isAlive()) {
            // This probe does not refresh lastSeenAlive itself. Only a later report or a reply
            // reaching onMessage does that.
            ws.send("{}");
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        socket.close(4001, "error");
        socket = null;
    }

}
