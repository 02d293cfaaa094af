/*
 * Shows the progress of one app build, starts that build, and then installs and launches the
 * result. The static run methods start this activity with a numbered intent. onCreate either
 * starts a new build, by validating the app on a background thread and then handing the options to
 * BuildService, or reattaches to the build already running by reading the shared BuildStatus.
 * BuildStatus listener updates drive the views and, on success, an install chain: an optional
 * debug-mode notice, then install permission, then a signature check with an optional uninstall,
 * then install and launch. The static counters runCount and lastDone are shared by all instances
 * and keep a run that has already ended from being built again.
 */
package com.norteren.appbuilder2.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.RunEventDelivery;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.TestDevices;
import com.norteren.appbuilder2.build.AppRunner;
import com.norteren.appbuilder2.build.BuildService;
import com.norteren.appbuilder2.build.BuildStatus;
import com.norteren.appbuilder2.build.InstallException;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.app.Validator;
import com.norteren.appbuilder2.ui.debug.DebugCommon;
import com.norteren.appbuilder2.ui.main.ui.InformDialog;

import java.io.File;

public class RunActivity extends CommonActivity implements Validator.CheckResultReceiver, ConfirmAcceptor,
        AppRunner.InstallListener, InformDialog.Done {

    /**
     * Incremented for each launch by the static run methods and stored as the "no" extra, so each
     * launch in a process gets a larger number than the one before.
     */
    private static int runCount = 0;
    /**
     * Number of the last run that reached buildFinishedOK or buildFinishedError; onCreate finishes
     * any instance whose number is not above it. Both counters are static, so they start from zero
     * again in a new process.
     */
    private static int lastDone = 0;
    private boolean finishOnPause = false;
    private int thisNo;
    /**
     * Loaded from the app name in onCreate and used for the package name, the folders and the
     * keystore choice.
     */
    private AppInfo appInfo;

    public static void run(Activity context, String appName) {
        run(context, appName, false, false, false);
    }

    public static void run(Activity context, String appName, boolean clean, boolean release, boolean bundle) {
        run(context,appName,clean,release,bundle,null);
    }

    /**
     * Only true flags and a non-null pass are put as extras, and onCreate reads a missing flag as
     * false. For example, run(ctx, "MyApp", false, true, false) puts the name, release=true and
     * the next "no".
     */
    public static void run(Activity context, String appName, boolean clean, boolean release, boolean bundle, String pass) {
        Intent intent = new Intent(context, RunActivity.class);
        intent.putExtra("name", appName);
        if (clean) {
            intent.putExtra("clean", true);
        }
        if (release) {
            intent.putExtra("release", true);
        }
        if (bundle) {
            intent.putExtra("bundle", true);
        }
        if (pass != null) {
            intent.putExtra("pass",pass);
        }
        intent.putExtra("no", ++runCount);
        context.startActivity(intent);
    }

    /**
     * Copies a prepared set of extras, which can carry install, run or clearCache; the other
     * overloads never set these. A fresh "no" is added over any value already in the bundle.
     */
    public static void run(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, RunActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("no", ++runCount);
        context.startActivity(intent);
    }

    private static int COLOR_ERROR = Color.rgb(255, 100, 100);
    private static int COLOR_DONE = Color.rgb(0, 255, 0);
    private static final int RC_PERMISSION = 156;

    private String appName;
    private String broadcastAction;
    private File logFile;

    private BuildStatus bs;
    private TextView statusView;
    private TextView stderrView;
    private TextView stdoutView;
    private ProgressBar progressBar;
    private Button cancelButton;

    private boolean release;
    private boolean bundle;
    private boolean clean;
    private boolean clearCache;
    private boolean canceled;
    private boolean doInstall;
    private boolean doRun;
    private String pass;
    private boolean finished;
    private boolean haveStderr;
    private Validator validator;
    private AdView adView;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        Log.i("RunActivity","onCreate");
        super.onCreate(savedInstanceState);

        // Read before anything else, so that a build in progress decides between reattaching and
        // refusing.
        boolean buildServiceIsRunning = BuildService.getCurrentAppName()!=null;
        // An intent without "no" did not come from run, so the activity closes. An intent at or
        // below lastDone belongs to a run that has already ended, so it is not rebuilt.
        thisNo = getIntent().getIntExtra("no", -1);
        if (thisNo < 0) {
            finish();
            return;
        }
        if (thisNo <= lastDone) {
            Log.i("RunActivity", "thisNo=" + thisNo + ", lastDone=" + lastDone + ", exiting");
            finish();
            return;
        }
        appName = getIntent().getStringExtra("name");
        if (appName == null) {
            Log.i("RunActivity", "No app name");
            finish();
            return;
        }
        // A request for another app while a build is running is turned down, so two apps never
        // share the one status.
        if (buildServiceIsRunning &&
                !appName.equals(BuildService.getCurrentAppName())) {
            Toast.makeText(this, "Build is running for another app",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setActivityLayout(R.layout.activity_run);
        // The BuildStatus with key "build" holds the status, message, progress and output, so a
        // new instance can read the state an earlier one or the service left.
        bs = new BuildStatus(this, "build");
        bs.setListener(bsListener);
        boolean fromNotification = getIntent().getBooleanExtra("notification", false);
        release = getIntent().getBooleanExtra("release", false);
        bundle = getIntent().getBooleanExtra("bundle", false);
        clean = getIntent().getBooleanExtra("clean", false);
        clearCache = getIntent().getBooleanExtra("clearCache", false);
        // install and run default to true, unlike the other flags, so a plain launch installs and
        // starts the app after a successful build.
        doInstall = getIntent().getBooleanExtra("install", true);
        doRun = getIntent().getBooleanExtra("run", true);
        pass = getIntent().getStringExtra("pass");
        appInfo = AppInfo.get(appName);
        clearAppLogs();
        if (appInfo.corrupted) {
            finish();
        }
        try {
            if (Settings.getAutoCommit()) {
                AppGit.get(appName).commitAsync("Automatic commit", true);
            }
        } catch (AppGitException e) {
        }
        RunEventDelivery.newRun("A"+Math.random());

        setTitle("Run: " + appName);
        TextView tv = findViewById(R.id.buildType);
        // Label examples: release with bundle gives "App Bundle Build"; a debug build on the debug
        // server gives "Debug Build on debug server".
        String buildType = release ? bundle() : "Debug Build";
        tv.setText(buildType+(Settings.getUseDebugServer()?" on debug server":""));

        statusView = (TextView) findViewById(R.id.status);
        stderrView = (TextView) findViewById(R.id.stderr);
        stdoutView = (TextView) findViewById(R.id.stdout);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        cancelButton = (Button) findViewById(R.id.cancel);

        // The log path and the broadcast action are built per app and are passed on to
        // BuildService in onAppIsValid.
        logFile = new File(Apps.getAppFolder(appName), ".system/build.log.txt");
        broadcastAction = "RunActivity.build." + appName;

        // A launch from the notification, or any launch while the service is running, only shows
        // the current state; any other launch starts the build from scratch.
        if (!buildServiceIsRunning && !fromNotification) {
            startNewBuild();
        } else {
            ongoingBuild();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBuild();
            }
        });
        // Ads load only without a subscription, and the test devices are configured before the
        // request.
        if (!Subs.haveSubscription()) {
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                    .setTestDeviceIds(TestDevices.devices)
                    .build());
            AdRequest request = new AdRequest.Builder().build();
            adView = findViewById(R.id.adView);
            adView.loadAd(request);
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

    }

    private String bundle() {
        return bundle? "App Bundle Build" : "Release Build";
    }

    private void clearAppLogs() {
        DebugCommon.clearLogs(appInfo.packageName);
    }

    private void startNewBuild() {
        Log.i("RunActivity","startNewBuild");
        bs.clear();
        checkApp();
        Log.i("RunActivity","onCreate done");
    }

    /**
     * An app flagged needUpdate ends at once as a failed build. Otherwise, parsing and validation
     * run on a new thread, and the validator reports through onAppIsValid or onAppIsInvalid. Any
     * throwable while loading counts as a corrupted app. setStatus and the hide helpers post to
     * the UI thread, so they can be called from that thread.
     */
    private void checkApp() {
        try {
            if (AppInfo.get(appName).needUpdate) {
                setStatus("The app has to be updated.");
                buildFinishedError();
            } else new Thread(()->{
                try {
                    EasyApp easyApp = new EasyApp(null, appInfo.appFolder);
                    validator = new Validator(easyApp.getApp());
                    validator.checkApp(this);
                } catch (Throwable t) {
                    Log.e("RunActivity","app is corrupted", t);
                    setStatus("The app is corrupted");
                    buildFinishedError();
                }
            }).start();
        } catch (Throwable e) {
            setStatus("The app is corrupted");
            buildFinishedError();
        }
    }

    @Override
    public void onAppIsInvalid() {
        hideProgressBar();
        hideCancelButton();
        setStatus("The app has invalid nodes.\nSee the app tree.");
    }

    @Override
    public void onAppIsValid() {
        // Hands every build option to BuildService; progress reaches this activity through the
        // BuildStatus listener set in onCreate.
        Intent intent = new Intent(this, BuildService.class);
        intent.putExtra("name", appName);
        intent.putExtra("pn", appInfo.packageName);
        intent.putExtra("logFile", logFile.toString());
        intent.putExtra("broadcastAction", broadcastAction);
        intent.putExtra("release", release);
        intent.putExtra("bundle",bundle);
        // Release builds are always clean and always include assets, whatever the app settings
        // say.
        intent.putExtra("clean", clean || release);
        intent.putExtra("clearCache", clearCache);
        intent.putExtra("includeAssets", release || appInfo.includeAssets);
        intent.putExtra("pass",pass);
        intent.putExtra("no",thisNo);
        startService(intent);
    }

    private void ongoingBuild() {
        Log.i("RunActivity","ongoingBuild");
        // Status 2 is handled as success and 3 as failure, as in the listener, so reattaching
        // after success goes straight on to buildFinishedOK and the install. Any other status
        // restores the message, stderr and progress; a progress of 0 or less leaves the bar as
        // laid out.
        int status = bs.getStatus();
        if (status==2) {
            buildFinishedOK();
        } else {
            String msg = bs.getMessage();
            statusView.setText(msg);
            String stderr = bs.getStderr();
            if (stderr != null) {
                stderrView.setText(stderr);
            }
            if (status==3) {
                progressBar.setVisibility(View.GONE);
            } else {
                int progress = bs.getProgress();
                if (progress > 0) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("RunActivity","onNewIntent");
    }

    protected void onPause () {
        super.onPause();
        if (adView!=null) adView.pause();
        if (finishOnPause) {
            finishOnPause = false;
            finish();
        }
    }

    protected void onResume () {
        super.onResume();
        if (adView!=null) adView.resume();
        // Set by onConfirmed before the uninstall screen opens, so install runs again once the
        // user comes back from it.
        if (installOnResume) {
            installOnResume = false;
            install();
        }
    }

    /**
     * Defaults to true, so the debug notice keeps showing until the user ticks "do not show
     * again", which onInformDialogDone stores.
     */
    private boolean needToInformDebugMode() {
        SharedPreferences preferences = getSharedPreferences("run", MODE_PRIVATE);
        return preferences.getBoolean("infoDebug", true);
    }

    public void informDebugMode() {
        InformDialog dialog = new InformDialog();
        Bundle args = new Bundle();
        args.putString("message", "This app has been built in DEBUG mode.\n\n" +
                "It should be started from App Builder.");
        args.putBoolean("doNotShowAgain", true);
        args.putBoolean("infoDebug", true);
        dialog.setArguments(args);
        // show() throws IllegalStateException once state is saved. The dialog is then skipped, and
        // the chain goes straight on to install2.
        try {
            dialog.show(getSupportFragmentManager(), "informDebug");
        } catch (IllegalStateException e) {
            install2();
        }
    }

    public void informInstallPermission() {
        InformDialog dialog = new InformDialog();
        Bundle args = new Bundle();
        String message = "App Builder needs your permission\n" +
                "to install your apps.";
        args.putString("message", message);
        args.putBoolean("infoInstall", true);
        dialog.setArguments(args);
        try {
            dialog.show(getSupportFragmentManager(), "informInstall");
        } catch (IllegalStateException e) {
        }
    }


    private File apk() {
        return new File(appInfo.systemFolder, release ? "release.apk" : "debug.apk");
    }

    /**
     * Chain order: the notice (debug builds only), then install2, then the permission check, then
     * install3. Any throwable while showing the notice skips it and goes on to install2.
     */
    private void install() {
        if (!release) {
            if (needToInformDebugMode()) try {
                informDebugMode(); // → install2
            } catch (Throwable e) {
                install2();
            } else {
                install2();
            }
        } else {
            install2();
        }
    }

    private void install2() {
        bs.setMessage("Checking install permission");
        if (AppBuilder.hasInstallPermission()) {
            install3();
        } else {
            informInstallPermission(); // → requestInstallPermission → (activity result) → install3
        }
    }

    private void requestInstallPermission () {
        // Opens the system screen where the user allows this package to install apps; the result
        // comes back to onActivityResult under RC_PERMISSION.
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                .setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, RC_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PERMISSION) {
            // The result code is not used. The permission is checked again directly, so leaving
            // the screen without granting it stops the chain with a message.
            if (AppBuilder.hasInstallPermission()) {
                install3();
            } else {
                bs.setMessage("App Builder does not have the permission to install your app");
            }
        }
    }

    private void install3() {
        bs.setMessage("Installing the app");
        File apk = apk();
        // Nothing happens when the expected APK file is absent.
        if (apk.isFile()) {
            // When the package is not installed, the stored last-install timestamp for this app is
            // dropped.
            if (!AppRunner.isInstalled(this, appInfo.packageName)) {
                AppRunner.removeLastInstallTimestamp(appName);
            }
            // Debug builds compare against the debug certificate unless the app uses the release
            // keystore. Release builds always compare against keystore.cert in the system folder.
            boolean useDebugCert = !release && !appInfo.useReleaseKeystore;
            File cert = useDebugCert ? Keystores.getDebugCertFile() :
                new File(appInfo.systemFolder,"keystore.cert");
            // Android cannot replace an installed package signed with another certificate, so the
            // user is asked to uninstall it first; onConfirmed then continues the chain.
            if (AppRunner.havePackageWithDifferentSignature(this, appInfo.packageName, cert)) {
                AppRunner.askToUninstall(this);
            } else {
                // The result comes back to onInstalled or onInstallFailed.
                AppRunner.installOnNewThread(this, appInfo.appFolder, apk, appName,
                        appInfo.packageName, true,this);
            }
        }
    }

    @Override
    public void onInformDialogDone(Bundle bundle, int button, boolean checked) {
        // The dialog arguments tell the two dialogs apart. infoDebug goes on to install2 whatever
        // button was pressed, while infoInstall asks for permission only on the positive button.
        if (bundle.getBoolean("infoDebug")) {
            if (checked) {
                SharedPreferences preferences = getSharedPreferences("run", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("infoDebug", false).commit();
            }
            install2();
        } else if (bundle.getBoolean("infoInstall")) {
            if (button==DialogInterface.BUTTON_POSITIVE)
            requestInstallPermission();
        }
    }

    private void hideCancelButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelButton.setVisibility(View.GONE);
            }
        });
    }

    private void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void hideStdout() {
        runOnUiThread(()->stdoutView.setVisibility(View.GONE));
    }

    private void cancelBuild() {
        // Set first, so the listener ignores any update that still arrives from the stopping build
        // and cannot overwrite "Build canceled".
        canceled = true;
        hideCancelButton();
        hideProgressBar();
        hideStdout();
        setStatus("Build canceled");
        Intent intent = new Intent("ab.build.cancel");
        // The explicit package keeps the cancel broadcast inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        Log.i("RunActivity","onDestroy");
        super.onDestroy();
        // bs is null when onCreate returned early. Detaching the listener stops it from updating
        // the views of a destroyed instance.
        if (bs != null) {
            bs.setListener(null);
        }
        Log.i("RunActivity","onDestroy done");
    }

    private BuildStatus.Listener bsListener = new BuildStatus.Listener() {
        @Override
        public void onStatusChanged(BuildStatus o, int status) {
            if (canceled) return;
            if (status==2) {
                buildFinishedOK();
            } else if (status==3) {
                buildFinishedError();
            }
        }

        @Override
        public void onProgressChanged(BuildStatus o, int progress) {
            if (canceled) return;
            // Negative progress is shown as 0.
            if (progress<0) progress=0;
            progressBar.setProgress(progress);
        }

        @Override
        public void onMessageChanged(BuildStatus o, String message) {
            if (canceled) return;
            if (message==null) message="";
            statusView.setText(message);
        }

        @Override
        public void onStdoutChanged(BuildStatus o, String stdout) {
            if (canceled) return;
            if (stdout==null) stdout="";
            // Only the last stdout line is shown. A Gradle task line such as "> Task
            // :app:compileDebugJavaWithJavac" becomes "compileDebugJavaWithJavac", because the
            // prefix is 12 characters long; any other line clears the view.
            String[] stdoutLines = stdout.split("\n");
            String lastLine = stdoutLines.length > 0 ? stdoutLines[stdoutLines.length - 1] : "";
            String gradleTask = lastLine.startsWith("> Task :app:") ?
                    lastLine.substring(12) : "";
            stdoutView.setText(gradleTask);
        }

        @Override
        public void onStderrChanged(BuildStatus o, String stderr) {
            if (canceled) return;
            if (stderr==null) stderr="";
            // The text from "* Try:" onward is cut off; when the marker is at index 0 or missing,
            // the whole text is kept.
            int tix = stderr.indexOf("* Try:");
            if (tix > 0) stderr = stderr.substring(0,tix);
            stderrView.setText(stderr);
            // Once error output appears, the ad is paused and hidden, which leaves room for the
            // error text.
            if (adView!=null) {
                adView.pause();
                adView.setVisibility(View.GONE);
            }
        }
    };


    private void buildFinishedOK() {
        Log.i("RunActivity","Build finished OK");
        hideCancelButton();
        hideStdout();
        // Marks this run as done, so a later onCreate with the same number finishes at once.
        lastDone = thisNo;
        // Posted through the view so these steps run on the UI thread.
        statusView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("RunActivity","Preparing to start the app");
                    bs.setStatus(99);
                    progressBar.setVisibility(View.GONE);
                    Log.i("RunActivity","Starting the app");
                } catch (Throwable t) {
                    bs.setMessage(t.getMessage());
                }
            }
        });
        // Bundle builds, and launches with install=false, stop after the build.
        if (!bundle && doInstall) {
            install();
        }
    }

    private void buildFinishedError() {
        hideCancelButton();
        hideProgressBar();
        hideStdout();
        lastDone = thisNo;
    }

    private void setStatus(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(msg);
            }
        });
    }

    private void showStderr(String text) {
        stderrView.setText(text);
    }

    /**
     * Looks through at most 50 running services. The first BuildService match decides the result,
     * which is that service's foreground flag; no match gives false.
     */
    public static boolean isBuildServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(50)) {
            if (service.service.getClassName().equals(BuildService.class.getName())) {
                return service.foreground;
            }
        }
        return false;
    }

    @Override
    public void onConfirmed(Bundle bundle) {
        // Opens the system uninstall screen for the package. installOnResume makes onResume run
        // install again when the user returns, and a failure to open the screen is ignored.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + appInfo.packageName));
        installOnResume = true;
        try {
            startActivity(intent);
        } catch (Throwable e) {

        }
    }

    private boolean installOnResume = false;

    @Override
    public void onDeclined(Bundle bundle) {

    }

    @Override
    public void onDismiss(Bundle bundle) {

    }

    @Override
    public void onInstalled() {
        bs.setMessage("App installed");
        // The unbraced if covers only the launch step. A release build uses startMainActivity and
        // returns here when that gives false, which leaves the activity open. A debug build passes
        // doRun to startPackage.
        if (!bundle)
            if (release) {
                if (!AppRunner.startMainActivity(this, appInfo.packageName, bs)) {
                    return;
                }
            } else {
                AppRunner.startPackage(this, appInfo.packageName, appName, doRun, bs);
            }
        // This check runs in every case that gets this far: subscribers leave the screen after the
        // install, and others stay on it.
        if (Subs.haveSubscription()) {
            finish();
        }
    }

    @Override
    public void onInstallFailed(Throwable e) {
        boolean showDialog = true;
        String message = "App installation failed.";
        if (e instanceof InstallException) {
            InstallException ie = (InstallException) e;
            int code = ie.getCode();
            // Code 3 only sets the message "App installation aborted.", with no dialog and no log
            // event. Other codes are logged with their message, and errors that are not an
            // InstallException are reported.
            if (code == 3) {
                showDialog = false;
                message = "App installation aborted.";
            } else {
                Stats.logEvent("installFailed", "code", code, "message", ie.getMessage());
            }
        } else Stats.reportError(e);
        bs.setMessage(message);
        if (showDialog) {
            AppRunner.showInstallErrorDialog(this, e);
        }
    }

    @Override
    public boolean showAd() {
        return false;
    }
}
