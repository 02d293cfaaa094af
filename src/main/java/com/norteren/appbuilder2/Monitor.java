/*
 * Keeps a WebSocket to a monitor endpoint and turns incoming JSON messages into calls on an
 * optional OnChangeListener. Each parsed message reports the current and maximum totals. A message
 * whose "event" is "on" or "off" also reports a client arriving or leaving. Once the socket opens,
 * the class asks the server for the totals, so the listener gets counts without waiting for the
 * first event.
 */
package com.norteren.appbuilder2;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Monitor extends WebSocketListener {
    private OkHttpClient client;
    private WebSocket socket;

    private boolean open;

    private OnChangeListener listener;

    public void setListener(OnChangeListener l) {listener = l;}

    public Monitor() {
        // A read timeout of zero disables it, so a quiet socket is not dropped while it waits for
        // the next push.
        client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

        Request request = new Request.Builder().url("wss://ws.example/monitor").build();

        socket = client.newWebSocket(request, this);
        client.dispatcher().executorService().shutdown();

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            if (listener != null) {
                // Both "total" and "max" are required. If either is missing or not a number, the
                // JSONException is logged and the listener hears nothing for that message.
                // Messages that arrive while no listener is set are dropped unparsed.
                JSONObject json = new JSONObject(text);
                int total = json.getInt("total");
                int maxTotal = json.getInt("max");
                listener.onNewCount(total, maxTotal);
                String event = json.optString("event", null);
                String iid = json.optString("iid", null);
                if ("on".equals(event)) {
                    listener.onNewClient(iid, total, maxTotal);
                } else if ("off".equals(event)) {
                    listener.onClientGone(iid, total, maxTotal);
                }
            }
        }catch (JSONException ex) {
            Log.e("Monitor", "error", ex);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // The flag is set before requestTotal runs, because that method sends nothing until open
        // is true.
        open = true;
        super.onOpen(webSocket, response);
        requestTotal();
    }

    public void requestTotal() {
        if (socket != null && open) {
            JSONObject json = new JSONObject();
            try {
                json.put("request", "total");
            } catch (JSONException ex) {
                //ignore
            }
            socket.send(json.toString());
        }
    }

    public static interface OnChangeListener {
        default void onNewCount(int total, int max) {}
        default void onNewClient(String iid, int total, int max) {}
        default void onClientGone(String iid, int total, int max) {}
    }

}
