/*
 * Drives the app's Firebase screens the way a user would, for the Firebase tests, and reuses the
 * helpers of Start (settings, address mapping, app creation, navigation, sign-in answers, waiting
 * and idling). startStandIns must run first in every test, because it fills the static apis,
 * helper, functions and relay fields that the later steps and stop rely on. stop belongs in each
 * test's teardown. The user steps build on one another: openFirebase reaches the screen, signIn
 * and authorize get through Google sign-in and authorisation, openLinked waits for the project
 * list, and addApp links app Fire to project Alpha. tap and find work any screen by the exact text
 * it shows.
 */
package com.norteren.appbuilder2.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.fireman.FirebaseLoginActivity;
import com.norteren.fireman.TokenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import standin.CloudFunctions;
import standin.CloudShellRelay;
import standin.GoogleApis;
import standin.Helper;

/**
 * What the Firebase tests share: the stand-in Google APIs behind their addresses, a signed-out
 * start, apps made through the model, and the steps a user takes from an app's home screen.
 */
class FirebaseFlow extends Start {
    /**
     * LinkAppTest expects the Android app registered in project Alpha for app Fire to carry this
     * package name.
     */
    static final String PN = "com.example.fire";
    /**
     * The account that signIn uses by default, and the one FunctionsTest attaches a shell for.
     */
    static final String EMAIL = "ann@example.com";

    /**
     * These are static so that test methods and waitFor lambdas share them; every startStandIns
     * replaces them, so they always hold the current test's servers.
     */
    static GoogleApis apis;
    static Helper helper;
    static CloudFunctions functions;
    static CloudShellRelay relay;

    /** Starts the stand-ins, points the addresses at them and signs everybody out. */
    static void startStandIns() throws Exception {
        apis = new GoogleApis();
        helper = new Helper(apis);
        // The order matters: helper is built on apis, and functions on both.
        functions = new CloudFunctions(apis, helper);
        relay = new CloudShellRelay();
        Application app = RuntimeEnvironment.getApplication();
        setting("autoCommit", false);
        // Each address the GoogleApis server reports is mapped to its local origin, so app code
        // that calls those addresses reaches the test servers instead.
        for (Map.Entry<String, String> address : apis.addresses().entrySet())
            mapAddress(address.getKey(), address.getValue());
        mapAddress("https://helper.example", helper.origin());
        mapAddress("wss://ws.shell-relay.example", relay.origin());
        // Both the Firebase session and the Google sign-in client are signed out, so every test
        // starts at the sign-in prompt that LinkAppTest checks for.
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        forgetTokens();
        // HelperFunctionDeployer keeps a static map named cache; it is emptied through reflection
        // so nothing an earlier test stored there survives into this one.
        Field helpers = HelperFunctionDeployer.class.getDeclaredField("cache");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        // FirebaseCommandService keeps its current and finished operations statically; both are
        // cleared so a deploy from an earlier test cannot show up on this one's screens.
        FirebaseCommandService.setOperation(null);
        FirebaseCommandService.clearFinishedOperation();
    }

    /** The stand-ins started, project Alpha on offer and app Fire made: the folder of its Firebase files. */
    static File startWithFire() throws Exception {
        startStandIns();
        apis.addProject("alpha-2", "Alpha");
        newApp("Fire");
        // The folder is returned but not created; FunctionsTest calls mkdirs itself.
        return new File(appFolder("Fire"), "firebase");
    }

    /** Drops the token manager's memory, as a new process would start without it. */
    static void forgetTokens() throws Exception {
        Field tokens = TokenManager.class.getDeclaredField("theInstance");
        tokens.setAccessible(true);
        // Only the static instance field is cleared; tokens.json on disk is left untouched, so a
        // test can edit that file before the next screen runs.
        tokens.set(null, null);
    }

    /**
     * Only the three servers are stopped; functions has no stop call here.
     */
    static void stop() throws Exception {
        apis.stop();
        helper.stop();
        relay.stop();
    }

    /** The app's home screen, then its "Firebase" option. */
    static FirebaseActivity openFirebase(String name) {
        AppActivity home = openApp(name);
        option(home, R.string.app_firebase_title).performClick();
        // follow returns the FirebaseActivity that the click started, built as Android would.
        return follow(home, FirebaseActivity.class);
    }

    /** Signs in with Google through the screen's own sign-in button and the sign-in stand-in. */
    static void signIn(FirebaseActivity activity) {
        signIn(activity, EMAIL);
    }

    static void signIn(FirebaseActivity activity, String email) {
        activity.findViewById(R.id.signIn).performClick();
        answerSignIn(activity, email);
    }

    /**
     * Presses the screen's button (the authorisation screen's "Authorize"), then answers the
     * sign-in stand-in that FirebaseLoginActivity opens and hands its result back as Android would.
     */
    static void authorize(FirebaseActivity activity) {
        activity.findViewById(R.id.button).performClick();
        // The click must have asked FirebaseLoginActivity for a result; the assertion below fails
        // the test if it started anything else.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FirebaseLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Robolectric does not start activities by itself, so the login activity is built and set
        // up from the same intent.
        FirebaseLoginActivity loginActivity = Robolectric.buildActivity(FirebaseLoginActivity.class, login.intent).setup().get();
        // The login activity in turn asks the Google account picker for a result; that picker is
        // built from its intent and confirmed through the view tagged "ok".
        ShadowActivity.IntentForResult picker = shadowOf(loginActivity).getNextStartedActivityForResult();
        StandInSignInActivity signIn = Robolectric.buildActivity(StandInSignInActivity.class, picker.intent).setup().get();
        signIn.getWindow().getDecorView().findViewWithTag("ok").performClick();
        // The picker's result code and data are fed into the login activity's result handling, as
        // Android would on return.
        shadowOf(loginActivity).receiveResult(picker.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The login activity may finish only after further work, so its result code is read only
        // once it is finishing.
        waitFor(loginActivity::isFinishing);
        // Only the result code goes back to FirebaseActivity; the data intent is null.
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), null);
        // Runs the tasks posted to the main looper so the screen reacts to the result.
        idle();
    }

    /** Signs in and authorises, leaving the screen at the project list. */
    static FirebaseActivity openLinked(String name) {
        FirebaseActivity activity = openFirebase(name);
        signIn(activity);
        authorize(activity);
        // The project list counts as shown once the fragment has text and the "Retrieving"
        // progress message has gone.
        waitFor(() -> text(activity).length() > 0 && !text(activity).contains("Retrieving"));
        return activity;
    }

    /** Links app Fire to project Alpha through the screens and leaves the project info showing. */
    static FirebaseActivity addApp() {
        FirebaseActivity activity = openLinked("Fire");
        tap(activity, "Alpha");
        tap(activity, "Add app to the project");
        waitFor(() -> text(activity).contains("App is added to Firebase"));
        return activity;
    }

    /** Taps text on activity and opens the screen it starts, as Android would. */
    static <T extends Activity> T tapToOpen(Activity activity, String shown, Class<T> screen) {
        tap(activity, shown);
        return follow(activity, screen);
    }

    /** Starts the service a screen asked for, as Android would. */
    static void startService() {
        // getNextStartedService takes the next service intent the application recorded; it must
        // target FirebaseCommandService.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FirebaseCommandService.class.getName(), intent.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, runs the service's start code
        // directly, since Robolectric does not start services.
        Robolectric.buildService(FirebaseCommandService.class, intent).create().startCommand(0, 1);
    }

    /** What the screen's fragment shows. */
    public static String text(Activity activity) {
        // Reads only the fragment container, so toolbar or other window text is not included.
        return Start.screenText(activity.findViewById(R.id.fragmentContainer), "");
    }

    /** Waits until the screen shows text, then taps the first view that shows it. */
    static void tap(Activity activity, String shown) {
        // The wait looks at the whole window, not just the fragment, so buttons outside the
        // fragment can also be tapped.
        waitFor(() -> Start.screenText(activity.getWindow().getDecorView(), "").contains(shown));
        // find wants the view's whole text to equal shown and returns the first match in
        // depth-first order.
        View view = find(activity.getWindow().getDecorView(), shown);
        View row = view;
        // Climbs from the matched view to the row whose parent is an AdapterView, if there is one.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
            row = (View) row.getParent();
        // A list row is clicked through performItemClick with its position and id, because list
        // rows react through the list's item listener rather than their own click handler; for
        // example, tapping "Alpha" in the project list picks that project.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // Outside a list, the nearest clickable view at or above the text gets the click,
            // since labels inside buttons or rows are often not clickable themselves.
            while (!view.isClickable())
                view = (View) view.getParent();
            view.performClick();
        }
        idle();
    }

    private static View find(View view, String shown) {
        // A view that is not VISIBLE hides its whole subtree, so hidden copies of the same text
        // are never tapped.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals compares the whole text, so "Alpha" does not match a view showing "Alpha
        // 2".
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), shown);
                if (found != null)
                    return found;
            }
        return null;
    }

}
