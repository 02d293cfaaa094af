// Stand-in for Firebase Auth (not served here): a signed-in user kept in memory.
// Its id tokens are unsigned: base64url (no padding) of a JSON object
// {"uid":..,"email":..|null,"anonymous":..,"iat":<seconds>,"exp":<seconds>}.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    /** A cached token is replaced when less than this much of its life is left. */
    private static final long TOKEN_MARGIN_SECONDS = 300;

    private final String uid;
    private final String email;
    private final boolean anonymous;
    private final List<UserInfo> providerData;
    private String token;
    private long tokenExpiry;

    FirebaseUser(String uid, String email, boolean anonymous, List<String> providerIds) {
        this.uid = uid;
        this.email = email;
        this.anonymous = anonymous;
        List<UserInfo> providers = new ArrayList<>();
        for (String providerId : providerIds) {
            // Each UserInfo here gives only a provider id; Firebase's also gives that provider's
            // uid, email and profile fields.
            providers.add(() -> providerId);
        }
        this.providerData = Collections.unmodifiableList(providers);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    /** Reuses the last token while it is still valid, unless forceRefresh is set. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        synchronized (this) {
            if (forceRefresh || token == null || now >= tokenExpiry - TOKEN_MARGIN_SECONDS) {
                try {
                    // The token is made on the device with no server call, so forceRefresh never
                    // reaches the network; Firebase services would not accept this unsigned token.
                    token = makeToken(now);
                } catch (JSONException e) {
                    return Tasks.forException(e);
                }
                tokenExpiry = now + TOKEN_LIFETIME_SECONDS;
            }
            return Tasks.forResult(new GetTokenResult(token));
        }
    }

    private String makeToken(long issuedAt) throws JSONException {
        JSONObject claims = new JSONObject();
        claims.put("uid", uid);
        claims.put("email", email == null ? JSONObject.NULL : email);
        claims.put("anonymous", anonymous);
        claims.put("iat", issuedAt);
        claims.put("exp", issuedAt + TOKEN_LIFETIME_SECONDS);
        byte[] bytes = claims.toString().getBytes(StandardCharsets.UTF_8);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
