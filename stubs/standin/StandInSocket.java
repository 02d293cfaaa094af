// Shared ground of the WebSocket replacement servers: a NanoWSD connection that hands on each text message.
package standin;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

/** A connection that gives each text message to received; NanoWSD answers pings and closes. */
abstract class StandInSocket extends WebSocket {

    StandInSocket(IHTTPSession handshake) {
        super(handshake);
    }

    abstract void received(String text) throws Exception;

    @Override
    protected void onOpen() {
    }

    @Override
    protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
    }

    @Override
    protected void onMessage(WebSocketFrame frame) {
        if (frame.getOpCode() == WebSocketFrame.OpCode.Text)
            try {
                received(frame.getTextPayload());
            } catch (Exception e) {
                // not a message this server answers
            }
    }

    @Override
    protected void onPong(WebSocketFrame pong) {
    }

    @Override
    protected void onException(IOException e) {
    }
}
