/*
 * Connects the builder to the device's package system. installOnNewThread may skip an unchanged
 * apk; otherwise a worker thread copies the apk into a PackageInstaller session. The result
 * arrives later: InstalledReceiver forwards it locally to a StatusReceiver, which records the time
 * and tells the listener. startPackage sends an ordered kill broadcast to the debug app and, when
 * that completes, starts the app's quick-start activity, whose reply updates a BuildStatus; a
 * timer removes the reply receiver if no reply comes. The signature check and the uninstall prompt
 * let callers handle a key mismatch before installing.
 */
package com.norteren.appbuilder2.build;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.InstalledReceiver;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.ConfirmAcceptor;
import com.norteren.appbuilder2.ui.main.ui.ConfirmDialog;
import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Installs built APKs through PackageInstaller and starts installed apps: a release app by its
 * launcher activity, a debug app through its DebugStart activity once its Killer receiver has
 * ended the running instance. The time of the last install is kept in the app's
 * .system/lastInstall.txt.
 */
public class AppRunner {
    private static final String TAG = "AppRunner";
    private static final String LAST_INSTALL_FILE = ".system/lastInstall.txt";
    /**
     * Thirty seconds after startPackage, the reply receiver is unregistered whether or not an
     * answer came.
     */
    private static final long REPLY_TIMEOUT_MS = 30000;

    /**
     * Told on the UI thread how an install ended.
     */
    public interface InstallListener {
        void onInstalled();

        void onInstallFailed(Throwable e);
    }

    /**
     * Any installed version of pn counts; flags 0 asks for no extra detail.
     */
    public static boolean isInstalled(Context context, String pn) {
        try {
            context.getPackageManager().getPackageInfo(pn, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void removeLastInstallTimestamp(String appName) {
        // Without the stamp, readLastInstall gives 0, so the next install that uses
        // skipIfUnchanged goes ahead.
        new File(Apps.getAppFolder(appName), LAST_INSTALL_FILE).delete();
    }

    /**
     * True when pn is installed and signed with none of the certificates it has had, derCert
     * among them. An unreadable derCert, or an installed package whose certificates cannot be
     * read, gives false, leaving the verdict to the installer.
     */
    public static boolean havePackageWithDifferentSignature(Context context, String pn, File derCert) {
        byte[] cert;
        try {
            cert = IOUtils.readFile(derCert);
        } catch (IOException e) {
            return false;
        }
        Signature[] signatures;
        try {
            signatures = getSignatures(context.getPackageManager(), pn);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // When there are no certificates to compare, that counts as no conflict.
        if (signatures == null || signatures.length == 0) return false;
        for (Signature signature : signatures) {
            // A match with any current or past signer means the certificate is accepted, so the
            // answer is false.
            if (Arrays.equals(signature.toByteArray(), cert)) return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(PackageManager pm, String pn) throws PackageManager.NameNotFoundException {
        // From Android P, signing info gives the current signers of a multi-signer package, or
        // otherwise the rotation history of its single signer, so an older key in that history
        // also matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(pn, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo != null) {
                return signingInfo.hasMultipleSigners() ? signingInfo.getApkContentsSigners()
                        : signingInfo.getSigningCertificateHistory();
            }
        }
        // Before P, or when signingInfo is null, the older signatures field is used.
        return pm.getPackageInfo(pn, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Asks whether to uninstall the installed package; the answer goes to the activity as a
     * ConfirmAcceptor.
     */
    public static <T extends CommonActivity & ConfirmAcceptor> void askToUninstall(T activity) {
        // Only the question is shown here; the uninstall is up to the activity's ConfirmAcceptor
        // handling.
        ConfirmDialog.create(activity, "The installed app is signed with a different key. "
                + "It has to be uninstalled before this version can be installed.", "Uninstall", "Cancel");
    }

    /**
     * Installs apk as pn on a new thread. With skipIfUnchanged, an apk not modified since the
     * last install of an installed pn is not installed again and the listener is told at once.
     */
    public static void installOnNewThread(Activity activity, File appFolder, File apk, String appName,
                                          String pn, boolean skipIfUnchanged, InstallListener listener) {
        File lastInstallFile = new File(appFolder, LAST_INSTALL_FILE);
        // All three conditions must hold to skip. An apk time equal to the stamp counts as
        // unchanged, and with no stamp file the stamp reads 0, so a real apk gets installed; e.g.
        // an apk modified at 1000 with a stamp of 1500 is skipped.
        if (skipIfUnchanged && isInstalled(activity, pn) && apk.lastModified() <= readLastInstall(lastInstallFile)) {
            Log.i(TAG, appName + " is installed already");
            // The listener is told on the UI thread on this skip path too.
            activity.runOnUiThread(listener::onInstalled);
            return;
        }
        Context context = activity.getApplicationContext();
        new Thread(() -> {
            try {
                install(context, apk, pn, lastInstallFile, listener);
            } catch (Throwable t) {
                Log.e(TAG, "install " + appName, t);
                activity.runOnUiThread(() -> listener.onInstallFailed(t));
            }
        }).start();
    }

    private static void install(Context context, File apk, String pn, File lastInstallFile,
                                InstallListener listener) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(pn);
        params.setSize(apk.length());
        int sessionId = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                IOUtils.copyStream(in, out, false, false);
                // fsync persists the written bytes before the session is committed.
                session.fsync(out);
            }
            // The receiver is registered before commit, so a status that comes back quickly is not
            // missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    new StatusReceiver(pn, lastInstallFile, listener),
                    new IntentFilter(InstalledReceiver.ACTION_INSTALL_STATUS));
            Intent intent = new Intent(context, InstalledReceiver.class).setAction(InstalledReceiver.ACTION);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android S a PendingIntent must state its mutability; mutable lets the installer
            // add the status extras to the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
            // The session id is the request code, so each install gets its own PendingIntent.
            session.commit(PendingIntent.getBroadcast(context, sessionId, intent, flags).getIntentSender());
            session.close();
        } catch (IOException | RuntimeException e) {
            // A failure before or during commit abandons the session so it does not linger; the
            // exception then goes on to the worker's catch.
            session.abandon();
            throw e;
        }
    }

    private static long readLastInstall(File file) {
        try {
            // A missing, unreadable or malformed file reads as 0, which means never installed.
            return Long.parseLong(IOUtils.readFileToString(file).trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Takes the status InstalledReceiver forwards for one package, then unregisters itself.
     */
    private static class StatusReceiver extends BroadcastReceiver {
        private final String pn;
        private final File lastInstallFile;
        private final InstallListener listener;

        StatusReceiver(String pn, File lastInstallFile, InstallListener listener) {
            this.pn = pn;
            this.lastInstallFile = lastInstallFile;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("packageName");
            // A status for another package is ignored and the receiver stays registered; a status
            // with no package name is accepted.
            if (packageName != null && !packageName.equals(pn)) return;
            // Unregistering first means each install's listener is told at most once.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            // A missing status counts as failure.
            int status = intent.getIntExtra("status", PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_SUCCESS) {
                try {
                    // The stamp is the time after the install, so an apk rebuilt later has a newer
                    // modification time and is installed again.
                    IOUtils.writeStringToFile(lastInstallFile, Long.toString(System.currentTimeMillis()));
                } catch (IOException e) {
                    // A failed write only costs the skip next time; the install still counts as
                    // done.
                    Log.e(TAG, "last install time", e);
                }
                listener.onInstalled();
            } else {
                listener.onInstallFailed(new InstallException(status, intent.getStringExtra("message")));
            }
        }
    }

    /**
     * Starts the launcher activity of pn. False, with the reason in bs, when it cannot.
     */
    public static boolean startMainActivity(Activity activity, String pn, BuildStatus bs) {
        // Null when pn is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pn);
        if (intent == null) {
            bs.setMessage("The app has no launcher activity");
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "startMainActivity", e);
            bs.setMessage("Cannot start the app");
            return false;
        }
    }

    /**
     * Starts a debug build of pn afresh: the broadcast "pn.kill" ends the running instance, then
     * the activity for "pn.quick.start" resets the app's logs and assets and, when run is true,
     * starts its launcher activity. Its reply sets the message of bs.
     */
    public static void startPackage(Activity activity, String pn, String appName, boolean run, BuildStatus bs) {
        Context context = activity.getApplicationContext();
        bs.setMessage((run ? "Starting " : "Preparing ") + appName);
        ReplyReceiver replyReceiver = new ReplyReceiver(context, run, bs);
        IntentFilter filter = new IntentFilter("reply.to.appbuilder.from." + pn);
        // From Android T a receiver registered at run time must say whether other apps may send to
        // it; the reply comes from the debug app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(replyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(replyReceiver, filter);
        }
        // If no reply comes within 30 s the receiver is removed; when the reply came first,
        // unregister ignores this second call.
        new Handler(Looper.getMainLooper()).postDelayed(replyReceiver::unregister, REPLY_TIMEOUT_MS);

        Intent kill = new Intent(pn + Builder.KILL_SUFFIX).setPackage(pn);
        // Sent ordered with a final result receiver, so the start is issued only after the kill
        // broadcast has passed through all its receivers.
        context.sendOrderedBroadcast(kill, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // The run extra tells the quick-start activity whether to open the launcher
                // activity after resetting.
                Intent start = new Intent(pn + ".quick.start").setPackage(pn).putExtra("run", run)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(start);
                } catch (RuntimeException e) {
                    Log.e(TAG, "startPackage", e);
                    // If the start fails no reply can come, so the receiver is removed now instead
                    // of at the timeout.
                    replyReceiver.unregister();
                    bs.setMessage("Cannot start the app");
                }
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    /**
     * Takes the one reply of DebugStart: OK, NoActivity or Error.
     */
    private static class ReplyReceiver extends BroadcastReceiver {
        private final Context context;
        private final boolean run;
        private final BuildStatus bs;
        /**
         * Guards against a second unregister by the reply or the timeout, since unregistering a
         * receiver that is no longer registered throws.
         */
        private boolean registered = true;

        ReplyReceiver(Context context, boolean run, BuildStatus bs) {
            this.context = context;
            this.run = run;
            this.bs = bs;
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // Only the first reply counts; the receiver is removed before the message is set.
            unregister();
            String value = intent.getStringExtra("value");
            if ("OK".equals(value)) bs.setMessage(run ? "App started" : "App is ready");
            else if ("NoActivity".equals(value)) bs.setMessage("The app has no launcher activity");
            else bs.setMessage("Cannot start the app");
        }

        void unregister() {
            if (!registered) return;
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    public static void showInstallErrorDialog(Activity activity, Throwable e) {
        // No dialog is shown for an activity that is finishing.
        if (activity.isFinishing()) return;
        // An exception with no message falls back to its toString.
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (e instanceof InstallException) {
            String reason = getReason(((InstallException) e).getCode());
            // For a known status the reason comes first, then the installer's message if there is
            // one; STATUS_FAILURE_STORAGE with message m gives the storage text, a blank line,
            // then m.
            if (reason != null) message = e.getMessage() != null ? reason + "\n\n" + e.getMessage() : reason;
        }
        new AlertDialog.Builder(activity, R.style.TheDialogTheme)
                .setTitle("App installation failed")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static String getReason(int status) {
        switch (status) {
            case PackageInstaller.STATUS_FAILURE_BLOCKED:
                return "The installation was blocked.";
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
                return "The app conflicts with an installed package, maybe one signed with another key.";
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                return "The app is not compatible with this device.";
            case PackageInstaller.STATUS_FAILURE_INVALID:
                return "The APK file is invalid.";
            case PackageInstaller.STATUS_FAILURE_STORAGE:
                return "There is not enough storage.";
            // Other codes give null, and the dialog then shows only the exception's message.
            default:
                return null;
        }
    }
}
