/*
 * Connects over an OkHttp WebSocket to a relay for the signed-in user's shell, wrapping outgoing
 * JSON as {"to":"shell","data":...} and unwrapping incoming {"from":...,"data":...} before
 * dispatching on the key found in data. run() creates the socket and must come before any send,
 * destroy or reply. onOpen asks for connect and close notices and pings the shell, and a pong or
 * "ready" reply flips shellIsReady once and tells the Listener. Login replies complete the three
 * public futures, and onFailure fails the ones no reply has set yet.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.concurrent.MainThreadExecutor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudShellListener extends WebSocketListener {

	private Listener listener;
	private OkHttpClient client;
	private WebSocket socket;
	/**
	 * Set by the first pong or "ready" reply and never cleared here, so the Listener is told at
	 * most once.
	 */
	private boolean shellIsReady;
	/**
	 * Cleared by each ping and set by any pong; the delayed check in pingShell reads it.
	 */
	private boolean pongReceived;

	public interface Listener {
		void onShellReady();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isShellReady() {
		return shellIsReady;
	}

	public void run() {

		String user = GoogleUser.getEmail();
		Log.i("CloudShellListener", "Connection as " + user);
		// no read timeout for the long-lived socket
		client = new OkHttpClient.Builder()
			    .readTimeout(0,  TimeUnit.MILLISECONDS)
			    .build();
		Request request = new Request.Builder().url(Settings.address("wss://ws.shell-relay.example/" + user + "/ab")).build();
		socket = client.newWebSocket(request, this);
		client.dispatcher().executorService().shutdown();
	}

	@Override
    public void onOpen(WebSocket webSocket, Response response) {
    	Log.i("CloudShellListener", "Socket opened");
    	// The first frame goes out bare rather than through send(), so it is
    	// {"meta":{"notify":{"connect":true,"close":true}}} with no "to" field.
    	JSONObject msg = new JSONObject();
    	try {
    		JSONObject meta = new JSONObject();
    		JSONObject notify = new JSONObject();
    		notify.put("connect", true);
    		notify.put("close", true);
    		meta.put("notify", notify);
    		msg.put("meta", meta);
    	} catch (JSONException ex) {
    		// must never happen
    		throw new Error(ex);
    	}
    	webSocket.send(msg.toString());
    	// Pinging at once lets a shell that is already up answer with a pong and count as ready.
    	pingShell();
    }

    @Override  public void onMessage(WebSocket webSocket, String text) {
        System.out.println("MESSAGE: " + text);
		try {
			// A frame that is not JSON or lacks "from" or "data" is logged and dropped.
			JSONObject message = new JSONObject(text);
			String sender = message.getString("from");
			JSONObject data = message.getJSONObject("data");
			onMessage(sender, data);
		} catch (JSONException ex) {
			Log.e("CloudShellListener", "bad message", ex);
		}			
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the peer's close with a normal 1000 close to finish the closing handshake.
        webSocket.close(1000, null);
        System.out.println("CLOSE: " + code + " " +  reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    	t.printStackTrace();
    	// No reply can come any more, so the answers still awaited fail with the cause.
    	if (loginStatus.getFuture() == null) loginStatus.setFailed(t);
    	if (loginUrl.getFuture() == null) loginUrl.setFailed(t);
    	if (loginDone.getFuture() == null) loginDone.setFailed(t);
    }

	public void destroy() {
		// Needs run() first, since socket and client are only created there.
		socket.close(1000, "ok");
		client.dispatcher().executorService().shutdown();
	}
	
	public void send(JSONObject data) {
		// Every payload is wrapped for the shell, e.g. {"cmd":"ls"} becomes
		// {"to":"shell","data":{"cmd":"ls"}}.
		JSONObject message = new JSONObject();
		try {
			message.put("to","shell");
			message.put("data", data);
		} catch (JSONException ex) {
			// this must never happen
			throw new Error(ex);
		}
		socket.send(message.toString());
	}

	/**
	 * Members are read as alternating key and value, so send("auth", code) sends data
	 * {"auth":code}; with an odd count the last key has no value and members[i+1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void send(Object ...members) {
		JSONObject msg = new JSONObject();
		for (int i = 0; i < members.length; i+=2) 
		try {
			msg.put(members[i].toString(), members[i+1]);
		} catch (JSONException ex) {
			// this must never happen
			throw new Error(ex);
		}
		send(msg);
	}
	
	public void sendCommand(String command) {
		JSONObject msg = new JSONObject();
		try {
			msg.put("cmd", command);
		} catch (JSONException ex) {
			// this must never happen
			throw new Error(ex);
		}
		send(msg);
	}
	
	public void pingShell() {
		pongReceived = false;
		JSONObject msg = new JSONObject();
		try {
			msg.put("ping", true);
		} catch (JSONException ex) {
			// this must never happen
			throw new Error(ex);
		}
		send(msg);
		// After 3000 ms on the main thread onPingFailed runs unless a pong has arrived; the flag
		// is shared, so a late pong to an earlier ping also counts.
		MainThreadExecutor.getMainHandler().postDelayed(() -> {
			if (!pongReceived) { onPingFailed(); }
		}, 3000);
	}

	/**
	 * Only frames from "shell" are handled, and only the first key present in the order pong,
	 * ready, loggedIn, loginUrl, loginDone is acted on.
	 */
	public void onMessage(String sender, JSONObject data) {
		if ("shell".equals(sender)) {
			if (data.has("pong")) {
				pongReceived = true;
				onPongReceived();
			} else if (data.has("ready")) {
				onShellReady();
			} else if (data.has("loggedIn")) {
				onLoginStatus(data.optBoolean("loggedIn", false));
			} else if (data.has("loginUrl")) {
				JSONObject o = data.optJSONObject("loginUrl");
				onLoginUrl(o.optString("session"), o.optString("url"));
			} else if (data.has("loginDone")) {
				onLoginDone(data.optInt("loginDone"));
			}
		} else {
			Log.i("CloudShellListener", "Unexpected sender: " + sender);
		}
	}

	public static class LoginURL {
		public String session, url;
		public LoginURL(String session, String url) {
			this.session = session;
			this.url = url;
		}
	}
	
	/**
	 * Completed when the shell answers the checkLogin request sent by requestLoginStatus.
	 */
	public final FutureWithCallback<Boolean> loginStatus = new FutureWithCallback<>();
	
	/**
	 * Completed when the shell answers login() with a session and a URL.
	 */
	public final FutureWithCallback<LoginURL> loginUrl = new FutureWithCallback<>();
	
	/**
	 * Completed with the exit value the shell reports after sendAuthCode.
	 */
	public final FutureWithCallback<Integer> loginDone = new FutureWithCallback<>();

	/**
	 * A pong marks the shell ready just as an explicit "ready" reply does.
	 */
	public void onPongReceived() {
		Log.i("CloudShellListener", "The shell responded to ping.");
		if (!shellIsReady) {
			shellIsReady = true;
			if (listener != null) listener.onShellReady();
		}
	}

	public void onPingFailed() {
		Log.i("CloudShellListener", "The shell did not respond.");
	}

	public void onShellReady() {
		Log.i("CloudShellListener", "The shell is ready.");
		if (!shellIsReady) {
			shellIsReady = true;
			if (listener != null) listener.onShellReady();
		}
	}

	public void requestLoginStatus() {
		send("checkLogin", true);
	}
	
	public void login() {
		send("login", true);
	}
	
	public void sendAuthCode(String code) {
		send("auth", code);
	}
	
	private void onLoginStatus(boolean logged) {
		// An already-done future is set, so the callback runs at once with the shell's answer.
		loginStatus.setFuture(Futures.immediateFuture(logged));		
	}

	private void onLoginUrl(String session, String url) {
		loginUrl.setFuture(Futures.immediateFuture(new LoginURL(session, url)));		
	}

	private void onLoginDone(int exit) {
		loginDone.setFuture(Futures.immediateFuture(exit));				
	}

}
