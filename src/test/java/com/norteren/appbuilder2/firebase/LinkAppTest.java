/*
 * Tests linking app Fire with a Firebase project: the sign-in and authorisation prompts, the
 * project list, storing and renewing tokens, registering the Android app, google-services.json,
 * the release SHA1, and switching accounts. setUp offers Zeta before Alpha, so ordering by name
 * can be told apart from insertion order. Each test goes through the screens via FirebaseFlow and
 * checks both the screen text and what the GoogleApis server recorded.
 */
package com.norteren.appbuilder2.firebase;

import static com.norteren.appbuilder2.firebase.FirebaseFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CreateKeystoreActivity;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.fireman.FirebaseLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;


@RunWith(RobolectricTestRunner.class)
public class LinkAppTest {
    @Before
    public void setUp() throws Exception {
        startStandIns();
        apis.addProject("zeta-1", "Zeta");
        apis.addProject("alpha-2", "Alpha");
        newApp("Fire");
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    private static File googleServices() {
        return new File(appFolder("Fire"), "firebase/google-services.json");
    }

    @Test
    public void signedOutTheScreenAsksForSignInThenForAuthorisationWhichCanBeRefused() {
        FirebaseActivity activity = openFirebase("Fire");
        assertTrue(text(activity).contains("Sign in with your Google account"));
        signIn(activity);
        assertTrue(text(activity).contains("Authorization needed"));

        // The same steps as authorize, except that the account picker answers RESULT_CANCELED; the
        // login activity must then finish with RESULT_CANCELED, and the screen keeps asking for
        // authorisation.
        activity.findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        FirebaseLoginActivity loginActivity = Robolectric.buildActivity(FirebaseLoginActivity.class, login.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(loginActivity).getNextStartedActivityForResult();
        shadowOf(loginActivity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(loginActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(loginActivity).getResultCode());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(text(activity).contains("Authorization needed"));
    }

    @Test
    public void authorisingListsTheProjectsByNameAndIsRemembered() throws Exception {
        FirebaseActivity activity = openLinked("Fire");
        String list = text(activity);
        // Alpha must come before Zeta even though it was added later, so the list is sorted by
        // name; the message argument shows the list if the check fails.
        assertTrue(list, list.indexOf("Alpha") >= 0 && list.indexOf("Alpha") < list.indexOf("Zeta"));
        // tokens.json in the app's files folder must hold the account and a refresh token, whose
        // text contains "rt-".
        String tokens = new String(Files.readAllBytes(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "tokens.json").toPath()), "UTF-8");
        assertTrue(tokens, tokens.contains(EMAIL) && tokens.contains("rt-"));

        // Opening the screen again without signing in still reaches the project list, where the id
        // zeta-1 shows, so the authorisation has been remembered.
        FirebaseActivity again = openFirebase("Fire");
        waitFor(() -> text(again).contains("zeta-1"));
    }

    @Test
    public void anExpiredAccessTokenIsRenewedWithTheStoredRefreshToken() throws Exception {
        openLinked("Fire");
        // The server stops accepting the access tokens it has issued, so the stored one can only
        // work after renewal.
        apis.expireAccessTokens();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tokens.json");
        JSONObject tokens = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        String old = tokens.getJSONObject(EMAIL).getString("accessToken");
        // An expiration of 0 marks the stored token as expired; forgetTokens then clears the
        // static token manager instance, leaving the edited file on disk.
        tokens.getJSONObject(EMAIL).put("expiration", 0);
        Files.write(file.toPath(), tokens.toString().getBytes("UTF-8"));
        forgetTokens();

        FirebaseActivity again = openFirebase("Fire");
        waitFor(() -> text(again).contains("zeta-1"));
        String renewed = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"))
                .getJSONObject(EMAIL).getString("accessToken");
        // The file now holds a different access token, which shows the renewed one was written
        // back.
        assertFalse(renewed.equals(old));
    }

    @Test
    public void addingTheAppRegistersItAndWritesAGoogleServicesJsonThatPassesTheCheck() throws Exception {
        FirebaseActivity activity = addApp();
        String info = text(activity);
        assertTrue(info, info.contains("Debug certificate SHA1 is added."));
        assertTrue(info, info.contains("Configuration file (google-services.json) is OK."));
        // The first Android app registered in alpha-2 is the one created for Fire.
        JsonObject app = apis.androidApps("alpha-2").get(0).getAsJsonObject();
        assertEquals(PN, app.get("packageName").getAsString());
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(googleServices().toPath()), "UTF-8")).getAsJsonObject();
        // The mobilesdk_app_id of the first client in the file must equal the registered appId,
        // which ties the downloaded file to this app.
        assertEquals(app.get("appId").getAsString(), json.getAsJsonArray("client").get(0).getAsJsonObject()
                .getAsJsonObject("client_info").get("mobilesdk_app_id").getAsString());
        // Only the chosen project gets an app, so Zeta has none.
        assertTrue(apis.androidApps("zeta-1").isEmpty());
    }

    @Test
    public void aMissingOrStaleGoogleServicesJsonIsDownloadedAgain() throws Exception {
        addApp();
        // A file whose project_id is zeta-1, not the linked alpha-2, must be reported as stale or
        // corrupted.
        Files.write(googleServices().toPath(), "{\"project_info\":{\"project_id\":\"zeta-1\"}}".getBytes("UTF-8"));
        FirebaseActivity stale = openFirebase("Fire");
        waitFor(() -> text(stale).contains("is stale or corrupted"));

        // Once the file is deleted, the screen offers a download button that restores it.
        googleServices().delete();
        FirebaseActivity activity = openFirebase("Fire");
        tap(activity, "Download google-services.json");
        waitFor(() -> text(activity).contains("Configuration file (google-services.json) is OK."));
        assertTrue(googleServices().isFile());
    }

    @Test
    public void aNewReleaseKeyLeadsBackToFirebaseWhereItsSha1IsAdded() throws Exception {
        addApp();
        // The keystore screen is opened directly for Fire with a password; the dialog it shows is
        // confirmed through its positive button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateKeystoreActivity.class).putExtra("name", "Fire");
        CreateKeystoreActivity keystore = Robolectric.buildActivity(CreateKeystoreActivity.class, intent).setup().get();
        ((EditText) keystore.findViewById(R.id.password)).setText("secret");
        keystore.findViewById(R.id.create).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The activity that the keystore screen started is opened with Start.open, and must be the
        // Firebase screen.
        FirebaseActivity activity = open(shadowOf(keystore).getNextStartedActivity());
        waitFor(() -> text(activity).contains("Release certificate SHA1 is not added."));

        tap(activity, "Add release SHA1");
        waitFor(() -> text(activity).contains("Release certificate SHA1 is added."));
        // The SHA1 of special/keystore.cert, with its colons removed, must appear in the data of
        // the app registered in alpha-2.
        String sha1 = Keystores.getSha1(new File(appFolder("Fire"), "special/keystore.cert")).replace(":", "");
        assertTrue(apis.androidApps("alpha-2").toString().contains(sha1));
        // Once the release SHA1 is added, its button disappears.
        assertFalse(text(activity).contains("Add release SHA1"));
    }

    @Test
    public void aProjectChosenUnderAnotherAccountIsForgotten() {
        addApp();
        FirebaseActivity activity = openFirebase("Fire");
        waitFor(() -> text(activity).contains("App is added to Firebase"));
        // Only the Firebase session is signed out; a second account then signs in and authorises
        // on a new screen.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        FirebaseActivity other = openFirebase("Fire");
        signIn(other, "bob@example.com");
        authorize(other);
        waitFor(() -> text(other).contains("zeta-1"));
        // Once the other account has reached the project list, .system/firebaseProject.json must
        // be gone, so the project chosen under the first account is forgotten.
        assertFalse(new File(appFolder("Fire"), ".system/firebaseProject.json").exists());
    }
}
