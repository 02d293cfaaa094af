// Stands in for the maker's presence socket (Online's wss://ws.example/online): plain ws:// on 127.0.0.1.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoWSD;

/**
 * A WebSocket server (NanoWSD) that keeps, per connection, what the client last reported of
 * "activity", "iid" and "uid", and can ask every client who is there ({"who":1}), to which the
 * app answers with its {"uid"}.
 */
public class PresenceServer extends NanoWSD {
    private final Map<WebSocket, JSONObject> clients = new HashMap<>();

    public PresenceServer() throws IOException {
        super("127.0.0.1", 0);
        start(0);
    }

    /** The origin to map wss://ws.example to. */
    public String origin() {
        return "ws://127.0.0.1:" + getListeningPort();
    }

    /** What each connected client has reported, merged. */
    public synchronized List<JSONObject> present() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject state : clients.values())
            list.add(new JSONObject(state.toString()));
        return list;
    }

    /** Asks every client who is there. */
    public synchronized void askWho() throws IOException {
        for (WebSocket socket : clients.keySet())
            socket.send("{\"who\":1}");
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new StandInSocket(handshake) {
            @Override
            protected void onOpen() {
                synchronized (PresenceServer.this) {
                    clients.put(this, new JSONObject());
                }
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                synchronized (PresenceServer.this) {
                    clients.remove(this);
                }
            }

            @Override
            void received(String text) throws JSONException {
                JSONObject message = new JSONObject(text);
                synchronized (PresenceServer.this) {
                    for (String field : new String[]{"activity", "iid", "uid"})
                        if (message.has(field))
                            clients.get(this).put(field, message.get(field));
                }
            }
        };
    }
}
