package com.norteren.appbuilder2.build;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.RunActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.BuildServer;

/**
 * What the build tests share: the stand-in build server behind the server list's address, apps
 * made through the model, and the steps a user takes from an app's home screen to a running build.
 */
class BuildFlow {
    static final String PN = "com.example.demo";

    static BuildServer startServer() throws Exception {
        BuildServer server = new BuildServer(new File("target/aar"));
        Application app = RuntimeEnvironment.getApplication();
        File settings = new File(app.getExternalFilesDir(null), "ab.json");
        Files.write(settings.toPath(), ("{\"autoCommit\": false, \"addresses\": {\"https://servers.example\": \""
                + server.origin() + "\"}}").getBytes("UTF-8"));
        Settings.setAppContext(app);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        return server;
    }

    static EasyApp newApp(String name) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = PN;
        try (java.io.InputStream icon = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.apps)) {
            spec.icon = icon.readAllBytes();
        }
        return new EasyApp(null, name, spec);
    }

    static File appFolder(String name) {
        return Apps.getAppFolder(name);
    }

    static View option(Activity activity, int titleRes) {
        ViewGroup items = activity.findViewById(R.id.featureItems);
        String title = activity.getString(titleRes);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText()))
                return row;
        }
        throw new AssertionError("no option " + title);
    }

    /** Opens the app's home screen and its Build screen. */
    static Activity openBuildScreen(String name) {
        Application app = RuntimeEnvironment.getApplication();
        AppActivity home = Robolectric.buildActivity(AppActivity.class,
                new Intent(app, AppActivity.class).putExtra("name", name)).setup().get();
        idle();
        option(home, R.string.app_run_title).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /** Opens the app's home screen and picks Run in its menu. */
    static RunActivity runFromMenu(String name) {
        Application app = RuntimeEnvironment.getApplication();
        AppActivity home = Robolectric.buildActivity(AppActivity.class,
                new Intent(app, AppActivity.class).putExtra("name", name)).setup().get();
        idle();
        shadowOf(home).clickMenuItem(R.id.run);
        return Robolectric.buildActivity(RunActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Presses Start on the Build screen and opens the Run screen it starts. */
    static RunActivity start(Activity buildScreen) {
        buildScreen.findViewById(R.id.start).performClick();
        Intent run = shadowOf(buildScreen).getNextStartedActivity();
        return Robolectric.buildActivity(RunActivity.class, run).setup().get();
    }

    /** Starts the BuildService the Run screen asked for, if it asked, and waits until the build ends. */
    static boolean runBuildService(RunActivity run) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null || status(run).contains("invalid"));
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null)
            return false;
        Robolectric.buildService(BuildService.class, service).create().startCommand(0, 1);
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
        app.sendBroadcast(new Intent(committed())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, pn));
        idle();
    }

    private static Intent committed() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (com.norteren.appbuilder2.InstalledReceiver.ACTION.equals(sent.getAction()))
                return sent;
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (background threads post to it), at most 60 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
