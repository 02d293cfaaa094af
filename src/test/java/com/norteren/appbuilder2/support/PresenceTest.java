/*
 * Checks that Online reports the current screen over a websocket, here mapped to a local
 * PresenceServer. Once the server asks who is there, the client must add the signed-in user's id
 * to its state. reporter picks out the client state that carries an activity and tolerates a state
 * that can't be read yet.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;

import com.google.firebase.auth.FirebaseAuth;
import com.norteren.appbuilder2.Online;
import com.norteren.appbuilder2.ui.GoogleUser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PresenceServer;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    /** The state of the client that reported activity, or null. */
    private static JSONObject reporter(PresenceServer server) {
        try {
            // Returns the first state with "activity". A JSONException ends the search with null,
            // so waitFor polls again.
            for (JSONObject state : server.present())
                if (state.has("activity"))
                    return state;
        } catch (JSONException ignore) {
        }
        return null;
    }

    @Test
    public void onlineReportsTheScreenAndAnswersWithTheUser() throws Exception {
        PresenceServer server = new PresenceServer();
        try {
            mapAddress("wss://ws.example", server.origin());
            FirebaseAuth.getInstance().signInAnonymously();
            Online online = new Online();
            online.reportActivity("TopActivity");
            waitFor(() -> reporter(server) != null);
            // The uid only appears after the server's ask, so the test waits for it separately.
            server.askWho();
            waitFor(() -> reporter(server).has("uid"));
            assertEquals("TopActivity", reporter(server).getString("activity"));
            assertEquals(GoogleUser.getId(), reporter(server).getString("uid"));
        } finally {
            server.stop();
        }
    }
}
