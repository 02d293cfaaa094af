/*
 * Drives the Firebase Functions screens through the flow helpers: setUp writes a firebase.json
 * whose functions entry names a source directory called functions, and each test adds an app and
 * taps through to the deploy screen. The sign-in test reads the login code from the page the
 * browser intent points to and types it in. It then deploys twice, first with the source directory
 * absent and then with an index.js written into it. The other tests cover invalid JSON, no shell,
 * a rejected code and a shell lost mid-login.
 */
package com.norteren.appbuilder2.firebase;

import static com.norteren.appbuilder2.firebase.FirebaseFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.ErrorActivity;
import com.norteren.appbuilder2.ui.firebase.GcloudActivity;
import com.norteren.appbuilder2.ui.firebase.functions.FirebaseFunctionsActivity;
import com.norteren.appbuilder2.ui.firebase.functions.FirebaseFunctionsDeployActivity;
import com.norteren.fragments.ErrorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Before
    public void setUp() throws Exception {
        File firebase = startWithFire();
        firebase.mkdirs();
        // setUp does not create the functions source directory, so the first deploy in the sign-in
        // test reports it missing.
        Files.write(new File(firebase, "firebase.json").toPath(), "{\"functions\": [{\"source\": \"functions\"}]}".getBytes("UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    private static FirebaseFunctionsActivity openFunctions() {
        return tapToOpen(addApp(), "Functions", FirebaseFunctionsActivity.class);
    }

    private static FirebaseFunctionsDeployActivity openDeploy() {
        return tapToOpen(openFunctions(), "Deploy functions", FirebaseFunctionsDeployActivity.class);
    }

    @Test
    public void withTheShellRunningFirebaseIsLoggedInThereAndTheFunctionsAreDeployed() throws Exception {
        relay.attachShell(EMAIL);
        FirebaseFunctionsActivity functions = openFunctions();
        FirebaseFunctionsDeployActivity deploy = tapToOpen(functions, "Deploy functions", FirebaseFunctionsDeployActivity.class);
        tap(deploy, "Sign in");
        Intent browser = shadowOf(deploy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page;
        // The page at the sign-in URL carries the login code after its first ': ', and that text
        // is typed into the code field.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ((EditText) deploy.findViewById(R.id.code)).setText(page.substring(page.indexOf(": ") + 2));
        // Typing the code is enough to start deploying; no button is tapped.
        waitFor(() -> text(deploy).contains("Deploying functions"));
        startService();
        waitFor(() -> text(deploy).contains("Directory 'functions' for functions does not exist or is empty."));

        // Writing index.js under the functions source gives the second deploy a non-empty
        // directory.
        File index = new File(appFolder("Fire"), "firebase/functions/index.js");
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), "exports.hi = 1;".getBytes("UTF-8"));
        FirebaseFunctionsDeployActivity again = tapToOpen(functions, "Deploy functions", FirebaseFunctionsDeployActivity.class);
        waitFor(() -> text(again).contains("Deploying functions"));
        // The reopened deploy screen has no code field and goes straight to deploying after the
        // earlier sign-in.
        assertTrue(again.findViewById(R.id.code) == null);
        startService();
        waitFor(() -> text(again).contains("Done"));
        // The files recorded as deployed for alpha-2 must include index.js, the one file written
        // above.
        assertTrue(helper.deployed("alpha-2", "functions").containsKey("index.js"));
    }

    @Test
    public void aTrailingCommaInFirebaseJsonIsShownAsAnError() throws Exception {
        // The comma after the last array element makes the file invalid JSON, so opening Functions
        // files must land on ErrorActivity.
        Files.write(new File(appFolder("Fire"), "firebase/firebase.json").toPath(),
                "{\"functions\": [{\"source\": \"functions\"},]}".getBytes("UTF-8"));
        tapToOpen(openFunctions(), "Functions files", ErrorActivity.class);
    }

    @Test
    public void withoutTheShellTheUserIsSentToCloudShell() {
        FirebaseFunctionsDeployActivity deploy = openDeploy();
        // With no shell attached the deploy screen offers Cloud Shell, which opens GcloudActivity.
        tapToOpen(deploy, "Open Cloud Shell", GcloudActivity.class);
    }

    @Test
    public void aWrongLoginCodeStopsTheFlow() {
        relay.attachShell(EMAIL);
        FirebaseFunctionsDeployActivity deploy = openDeploy();
        // The code field may not exist when the screen opens, so the test waits for it before
        // typing.
        waitFor(() -> deploy.findViewById(R.id.code) != null);
        ((EditText) deploy.findViewById(R.id.code)).setText("4/wrong");
        waitFor(() -> text(deploy).contains("Login failed, code 1"));
    }

    @Test
    public void aShellConnectionLostDuringLoginIsShownAsAnError() {
        relay.attachShell(EMAIL);
        FirebaseFunctionsDeployActivity deploy = openDeploy();
        waitFor(() -> deploy.findViewById(R.id.code) != null);
        // Stopping the relay while the screen waits for a code must replace its content with an
        // ErrorFragment.
        relay.stop();
        waitFor(() -> deploy.getFragment(R.id.fragmentContainer) instanceof ErrorFragment);
    }
}
