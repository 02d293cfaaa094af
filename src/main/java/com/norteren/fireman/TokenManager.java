/*
 * Keeps OAuth access and refresh tokens per user email, stores them as JSON in the app's files
 * folder and renews access tokens against the token server. The singleton constructor first moves
 * in a token file from external app storage, then loads all accounts; every addAccount or
 * removeAccount rewrites the whole file. getAccessToken returns a cached token that still has at
 * least two minutes left, otherwise requestAccessToken exchanges an authorization code or the
 * stored refresh token. The current user is the account Google Sign-In last signed in, and
 * needLogin also checks it for the Firebase scope.
 */
package com.norteren.fireman;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants;
import com.google.api.client.googleapis.auth.oauth2.GoogleRefreshTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.norteren.appbuilder2.Settings;
import com.google.api.client.json.gson.GsonFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    /**
     * needLogin requires only firebaseScope among these two.
     */
    public static final Scope firebaseScope       = new Scope("https://www.googleapis.com/auth/firebase");
    public static final Scope cloudPlatformScope  = new Scope("https://www.googleapis.com/auth/cloud-platform");

    private static com.norteren.fireman.TokenManager theInstance = null;

    /**
     * Created on first call; construction needs Fireman's app context and reads the token file.
     */
    public static com.norteren.fireman.TokenManager getInstance() {
        if (theInstance==null) theInstance = new com.norteren.fireman.TokenManager();
        return(theInstance);
    }

    /**
     * One user's tokens; expiration is an absolute time in epoch milliseconds.
     */
    private static class Account {
        String email;
        String refreshToken;
        String accessToken;
        long   expiration;
        /**
         * refreshToken, accessToken and expiration must be present or JSONException is thrown; a
         * missing email becomes an empty string.
         */
        Account(JSONObject js) throws JSONException {
            refreshToken = js.getString("refreshToken");
            accessToken  = js.getString("accessToken");
             expiration  = js.getLong("expiration");
                  email  = js.optString("email");
        }
        Account(String eMail) {
            email = eMail;
        }
        JSONObject toJSONObject() throws JSONException {
            JSONObject js = new JSONObject();
            js.put("email",         email);
            js.put("refreshToken",  refreshToken);
            js.put("accessToken",   accessToken);
            js.put("expiration",     expiration);
            return (js);
        }
    }
    final private HashMap<String, Account> accounts; // maps user emails to accounts
    /**
     * JSON object keyed by email, each value the object built by toJSONObject.
     */
    final private File tokenFile;

    private Account getAccount(String eMail) {
    // A null email means the account Google Sign-In last signed in; null is returned when that
    // email has no stored account.
    if (eMail==null) eMail = getGoogleUserEmail();
        return (accounts.get(eMail));
    }
    /**
     * Replaces any account with the same email and writes the file immediately.
     */
    private void addAccount(Account account) {
        accounts.put(account.email, account);
        saveAccounts();
    }
    private void loadAccounts()
    {
        if (tokenFile.isFile()) { // first time, files won't exist
            try {
                String js_s = IOUtils.readFileToString(tokenFile);
                JSONObject js = new JSONObject(js_s);
                Iterator<String> iter = js.keys();
                while (iter.hasNext()) {
                    // The keys themselves are not used; each account's email comes from its own
                    // object.
                    JSONObject accJs = js.getJSONObject(iter.next());
                    Account acc = new Account(accJs);
                    accounts.put(acc.email, acc);
                }
            }
            catch (IOException ioe) {throw new Error(ioe);}
            catch (JSONException je) {throw new Error(je);}
        }
    }
    /**
     * Rewrites the whole file from the in-memory map; any failure becomes an Error.
     */
    private void saveAccounts() {
        try {
            JSONObject js = new JSONObject();
            for (Account acc : accounts.values()) {
                JSONObject accJS = acc.toJSONObject();
                js.put(acc.email, accJS);
            }
            String js_s = js.toString(4);
            IOUtils.writeStringToFile(tokenFile, js_s);
        } catch (JSONException je) {
            throw new Error(je);
        }
        catch (IOException ioe) {throw new Error(ioe);}
    }

    /**
     * Returns false only when there is a stored refresh token, a last signed-in account, a
     * matching email if one is given, and the Firebase scope among the granted scopes. With a null
     * email the account is looked up by the signed-in email, so the email check is skipped.
     */
    public boolean needLogin(String eMail) {
    com.norteren.fireman.TokenManager.Account account = getAccount(eMail);
        if (account==null) return(true);
        if (account.refreshToken==null) return(true);

         GoogleSignInAccount gsia = GoogleSignIn.getLastSignedInAccount(Fireman.getAppContext());
         if (gsia==null) return(true);
         if (eMail!=null) {
            if (!eMail.equals(gsia.getEmail())) return(true);
         }
         Set<Scope> aScopes = gsia.getGrantedScopes();
         Log.i("TokenManager", "granted scopes: " + aScopes.toString());
         if (!aScopes.contains(firebaseScope))
             return(true); // cannot do anything without Firebase scope
         return(false);
    }
    /**
     * An unknown email leaves the map unchanged, but the file is still rewritten.
     */
    public void removeAccount(String eMail) {
        accounts.remove(eMail);
        saveAccounts();
    }

    private GoogleSignInAccount getGoogleAccount() {
        Context appContext = com.norteren.fireman.Fireman.getAppContext();
        GoogleSignInAccount result = GoogleSignIn.getLastSignedInAccount(appContext);
        return (result);
    }
    private String getGoogleUserId() {
        GoogleSignInAccount gsia = getGoogleAccount();
        if (gsia==null) return(null);
        return (gsia.getId());
    }
    public String getGoogleUserEmail() {
        GoogleSignInAccount gsia = getGoogleAccount();
        if (gsia==null) return(null);
        return (gsia.getEmail());
    }
    /**
     * The cached token is reused only with at least 120 s left: one expiring at now plus 90 s is
     * renewed through the stored refresh token.
     */
    public String getAccessToken() throws IOException {
        Account account = this.getAccount(null);
        if (account.accessToken!=null) {
            if (account.expiration>=System.currentTimeMillis()+120*1000)
                return (account.accessToken);
        }
        return (requestAccessToken(null));
    }

    private TokenManager() {
        accounts = new HashMap<String, Account>();
        Context appContext = Fireman.getAppContext();
        tokenFile = new File(appContext.getFilesDir(), "tokens.json");
        // An older token file in external app storage is moved in before loading; if an internal
        // file already exists, the external one is only deleted.
        moveLegacyTokenFile(new File(appContext.getExternalFilesDir(null), "tokens.json"));
        loadAccounts();
    }

    /**
     * Failures are only logged, so loading continues with whatever internal file exists.
     */
    private void moveLegacyTokenFile(File legacyFile) {
        if (!legacyFile.isFile()) return;
        try {
            if (!tokenFile.isFile()) {
                IOUtils.writeStringToFile(tokenFile, IOUtils.readFileToString(legacyFile));
            }
            if (!legacyFile.delete()) Log.w("TokenManager", "could not delete " + legacyFile);
        } catch (IOException ioe) {
            Log.w("TokenManager", "could not move " + legacyFile, ioe);
        }
    }

    /**
     * With a code, exchanges it for tokens using an empty redirect URI; with null, uses the stored
     * refresh token. Both requests send the token server URL through Settings.address, and the
     * result is saved on the account before the access token is returned.
     */
    public String requestAccessToken(String code) throws IOException {

        try {

         Account account = getAccount(null);
         // No stored account yet, so a new one is keyed by the signed-in email.
         if (account==null) {
            account = new Account(getGoogleUserEmail());
         }

            GoogleTokenResponse response;
            if (code!=null) {
                GoogleAuthorizationCodeTokenRequest acTokenTeq = new GoogleAuthorizationCodeTokenRequest(
                    new NetHttpTransport(),
                    new GsonFactory(),
                    Credentials.clientId(),
                    Credentials.clientSecret(),
                    code,
                    "");
                acTokenTeq.setTokenServerUrl(new GenericUrl(Settings.address(GoogleOAuthConstants.TOKEN_SERVER_URL)));
                response = acTokenTeq.execute();
            } else {
                GoogleRefreshTokenRequest acTokenRq = new GoogleRefreshTokenRequest(
                    new NetHttpTransport(),
                    new GsonFactory(),
                    account.refreshToken,
                    Credentials.clientId(),
                    Credentials.clientSecret());
                acTokenRq.setTokenServerUrl(new GenericUrl(Settings.address(GoogleOAuthConstants.TOKEN_SERVER_URL)));
                response = acTokenRq.execute();
            }

           account.accessToken = response.getAccessToken();
            // Example: 3600 s returned at time T ms sets expiration to T + 3600000.
            long ea = response.getExpiresInSeconds();
            account.expiration = System.currentTimeMillis() + ea * 1000;
            Log.i("TokenManager", "Access token expires in " + ea + " seconds at " + account.expiration);
           
            String rt = response.getRefreshToken();

            // A response without a refresh token keeps the stored one; having neither throws
            // Error.
            if (rt != null) {
                account.refreshToken = rt;
            } else if (account.refreshToken == null) {
                throw new Error("Did not get refresh token!");
            }
            addAccount(account);
            return (account.accessToken);

        } catch (TokenResponseException e) {
            // Server error details go to stderr, and the exception is rethrown wrapped in
            // IOException.
            if (e.getDetails() != null) {
                System.err.println("Error: " + e.getDetails().getError());
                if (e.getDetails().getErrorDescription() != null) {
                    System.err.println(e.getDetails().getErrorDescription());
                }
                if (e.getDetails().getErrorUri() != null) {
                    System.err.println(e.getDetails().getErrorUri());
                }
            } else {
                System.err.println(e.getMessage());
            }
            throw new IOException(e);
        }

    }

}
