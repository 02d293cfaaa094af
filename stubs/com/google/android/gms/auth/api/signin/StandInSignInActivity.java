// Stand-in for the Google Sign-In account picker (not served here): a plain screen with an email
// field, OK and Cancel. OK returns RESULT_OK with a GoogleSignInAccount in EXTRA_ACCOUNT; Cancel
// or Back returns RESULT_CANCELED. The account's id token is unsigned: base64url (no padding) of
// a JSON object {"sub":..,"email":..,"iat":<seconds>} plus "aud" when a server client id was given.
// Needs <activity android:name="com.google.android.gms.auth.api.signin.StandInSignInActivity"
// android:exported="false" /> in the manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

public class StandInSignInActivity extends Activity {
    public static final String EXTRA_ACCOUNT =
            "com.google.android.gms.auth.api.signin.STAND_IN_ACCOUNT";
    static final String EXTRA_SERVER_CLIENT_ID =
            "com.google.android.gms.auth.api.signin.STAND_IN_SERVER_CLIENT_ID";
    static final String EXTRA_SERVER_AUTH_CODE_REQUESTED =
            "com.google.android.gms.auth.api.signin.STAND_IN_SERVER_AUTH_CODE_REQUESTED";
    static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.STAND_IN_SCOPES";
    static final String EXTRA_ACCOUNT_NAME =
            "com.google.android.gms.auth.api.signin.STAND_IN_ACCOUNT_NAME";

    private static final String DEFAULT_EMAIL = "user@example.com";
    private static final long ACCOUNT_LIFETIME_SECONDS = 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with Google (stand-in)");

        String accountName = getIntent().getStringExtra(EXTRA_ACCOUNT_NAME);
        emailField = new EditText(this);
        emailField.setTag("email");
        emailField.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setText(accountName != null ? accountName : DEFAULT_EMAIL);

        Button okButton = new Button(this);
        okButton.setTag("ok");
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(view -> onOk());

        Button cancelButton = new Button(this);
        cancelButton.setTag("cancel");
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(emailField);
        layout.addView(okButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    private void onOk() {
        String email = emailField.getText().toString().trim();
        if (!isEmail(email)) {
            emailField.setError("Enter an email address");
            return;
        }
        Intent request = getIntent();
        String[] scopes = request.getStringArrayExtra(EXTRA_SCOPES);
        GoogleSignInAccount account = makeAccount(email,
                request.getStringExtra(EXTRA_SERVER_CLIENT_ID),
                request.getBooleanExtra(EXTRA_SERVER_AUTH_CODE_REQUESTED, false),
                scopes != null ? scopes : new String[0]);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }

    /**
     * The result intent the screen gives when OK is pressed for this email, with the scopes of
     * GoogleSignInOptions.DEFAULT_SIGN_IN; lets a test answer the sign-in intent without UI.
     */
    public static Intent resultFor(String email, boolean withServerAuthCode) {
        if (!isEmail(email)) {
            throw new IllegalArgumentException("Not an email address: " + email);
        }
        Scope[] defaults = GoogleSignInOptions.DEFAULT_SIGN_IN.getScopeArray();
        String[] scopes = new String[defaults.length];
        for (int i = 0; i < defaults.length; i++) {
            scopes[i] = defaults[i].getScopeUri();
        }
        return new Intent().putExtra(EXTRA_ACCOUNT,
                makeAccount(email, null, withServerAuthCode, scopes));
    }

    private static boolean isEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        return at > 0 && at < email.length() - 1 && email.indexOf('@', at + 1) < 0
                && email.indexOf(' ') < 0;
    }

    private static GoogleSignInAccount makeAccount(String email, String serverClientId,
            boolean withServerAuthCode, String[] scopes) {
        long now = System.currentTimeMillis() / 1000;
        // Derived from a hash of the lower-cased email, so the same address always gives the same
        // id. The sub of a real Google account is a numeric id.
        String id = "g-" + hexDigest(email.toLowerCase(Locale.ROOT)).substring(0, 20);
        try {
            JSONObject claims = new JSONObject();
            claims.put("sub", id);
            claims.put("email", email);
            claims.put("iat", now);
            if (serverClientId != null) {
                claims.put("aud", serverClientId);
            }
            // Only the payload is encoded. A real Google ID token is a JWT of three dot-separated
            // parts signed by Google, so code that verifies it against Google's keys rejects this
            // one.
            String idToken = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));

            // GoogleSignInAccount.zab reads the account from JSON; unlike its other factory it
            // also takes a server auth code.
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("tokenId", idToken);
            json.put("email", email);
            // The display name is the part of the email before "@", unlike a real account's
            // profile name.
            json.put("displayName", email.substring(0, email.indexOf('@')));
            json.put("expirationTime", now + ACCOUNT_LIFETIME_SECONDS);
            json.put("obfuscatedIdentifier", id);
            json.put("grantedScopes", new JSONArray(Arrays.asList(scopes)));
            if (withServerAuthCode) {
                // A random value that Google's token endpoint will not exchange, unlike a real
                // server auth code.
                json.put("serverAuthCode", "code-" + Long.toHexString(RANDOM.nextLong()));
            }
            return GoogleSignInAccount.zab(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hexDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
