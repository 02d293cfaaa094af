/*
 * Helpers the build tests share, built on Start, with the Robolectric application as the state
 * they all read: its started services, sent broadcasts and package manager. A test calls
 * startServer first, which also turns the autoCommit setting off, then makes an app with newApp.
 * Next it opens a screen and drives BuildService with runBuildService or waitForServiceStart. Once
 * the program has committed an install session, the test calls systemInstalls.
 */
package com.norteren.appbuilder2.build;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.RunActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import java.io.File;

import standin.BuildServer;

/**
 * What the build tests share: the stand-in build server behind the server list's address, apps
 * made through the model, and the steps a user takes from an app's home screen to a running build.
 */
class BuildFlow extends Start {
    /**
     * The package name every app made through newApp(String) gets; install and quick-start checks
     * compare against it.
     */
    static final String PN = "com.example.demo";

    /**
     * Returns the server so the test can stop it and read its counts;
     * setCanRequestPackageInstalls(true) makes the program's check whether it may request installs
     * answer yes.
     */
    static BuildServer startServer() throws Exception {
        // The target/aar path is relative to the directory the tests run in.
        BuildServer server = new BuildServer(new File("target/aar"));
        setting("autoCommit", false);
        mapAddress("https://servers.example", server.origin());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        return server;
    }

    public static EasyApp newApp(String name) throws Exception {
        // The icon bytes come from the R.drawable.apps resource; try-with-resources closes the
        // stream once they are read.
        try (java.io.InputStream icon = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.apps)) {
            return newApp(name, PN, icon.readAllBytes());
        }
    }

    /** Opens the app's home screen and its Build screen. */
    static Activity openBuildScreen(String name) {
        AppActivity home = openApp(name);
        option(home, R.string.app_run_title).performClick();
        return follow(home);
    }

    /** Opens the app's home screen and picks Run in its menu. */
    static RunActivity runFromMenu(String name) {
        AppActivity home = openApp(name);
        shadowOf(home).clickMenuItem(R.id.run);
        return follow(home, RunActivity.class);
    }

    /** Presses Start on the Build screen and opens the Run screen it starts. */
    static RunActivity start(Activity buildScreen) {
        buildScreen.findViewById(R.id.start).performClick();
        return open(shadowOf(buildScreen).getNextStartedActivity());
    }

    /** Starts the BuildService the Run screen asked for, if it asked, and waits until the build ends. */
    static boolean runBuildService(RunActivity run) {
        Application app = RuntimeEnvironment.getApplication();
        // Also ends on a status containing "invalid", so a test on an app refused before building
        // gets false instead of waiting for a service that is never started.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null || status(run).contains("invalid"));
        // Unlike the peek above, getNextStartedService takes the intent off the queue, so a later
        // call sees the next start.
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null)
            return false;
        Robolectric.buildService(BuildService.class, service).create().startCommand(0, 1);
        // The build counts as ended once getCurrentAppName() returns null; idle then lets the Run
        // screen's main-thread updates land before its status is read.
        waitFor(() -> BuildService.getCurrentAppName() == null);
        idle();
        return true;
    }

    /** The BuildService start the Run screen asks for once it found the app valid. */
    static Intent waitForServiceStart() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    static String status(Activity run) {
        return ((TextView) run.findViewById(R.id.status)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses OK on the informing dialog the activity shows under tag. */
    static void pressOk(androidx.fragment.app.FragmentActivity activity, String tag) {
        // A missing tag gives null here, and the next line then throws.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Does what the system does once the program committed an install session for pn: installs
     * the package and sends the session's status to the receiver the session was committed with.
     * (Robolectric's session sends that receiver an empty intent on commit.)
     */
    static void systemInstalls(String pn) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> committed() != null);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pn;
        shadowOf(app.getPackageManager()).installPackage(info);
        // new Intent(committed()) copies the committed intent's action and extras, then adds a
        // success status and the package name, the fields a session result carries.
        app.sendBroadcast(new Intent(committed())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, pn));
        idle();
    }

    private static Intent committed() {
        // Returns the first broadcast sent so far with InstalledReceiver.ACTION, or null if there
        // is none.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (com.norteren.appbuilder2.InstalledReceiver.ACTION.equals(sent.getAction()))
                return sent;
        return null;
    }
}
