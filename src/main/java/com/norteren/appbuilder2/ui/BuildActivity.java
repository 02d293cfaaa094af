/*
 * Lets the user choose a debug, release or bundle build and its options, remembers those choices
 * in the build_options preferences, and hands them to RunActivity as extras. Release and bundle
 * builds are offered only when Subs reports a subscription and keystore.bks exists in the app's
 * special folder. The keystore password comes from KeystorePassword, or else from a PasswordDialog
 * that answers through onPasswordEntered. The start button is disabled while BuildService reports
 * a current app name. It is re-enabled by the BUILD_FINISHED broadcast, whose receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.norteren.appbuilder2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.build.BuildService;
import com.norteren.appbuilder2.build.KeystorePassword;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.main.ui.PasswordAcceptor;
import com.norteren.appbuilder2.ui.main.ui.PasswordDialog;

import java.io.File;

public class BuildActivity extends CommonActivity implements PasswordAcceptor {

    private RadioButton rbDebug;
    private RadioButton rbRelease;
    private RadioButton rbBundle;
    private TextView whyNoRelease;
    private CheckBox cbInstall;
    private CheckBox cbRun;
    private CheckBox cbRebuild;
    private CheckBox cbClearCache;
    private Button startButton;
    private AppInfo appInfo;
    /**
     * Holds the keystore password for the next startBuild; it stays null for debug builds.
     */
    private String pass;
    private String appName;

    /**
     * Re-enables the start button once a build-finished broadcast arrives.
     */
    private BroadcastReceiver buildFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appName = intent.getStringExtra("name");
        setActivityLayout(R.layout.activity_build);

        rbDebug = (RadioButton) findViewById(R.id.rbDebug);
        rbRelease = (RadioButton) findViewById(R.id.rbRelease);
        rbBundle = (RadioButton) findViewById(R.id.rbBundle);
        whyNoRelease = (TextView) findViewById(R.id.whyNoRelease);
        cbInstall = (CheckBox) findViewById(R.id.cbInstall);
        cbRun = (CheckBox) findViewById(R.id.cbRun);
        cbRebuild = (CheckBox) findViewById(R.id.cbRebuild);
        cbClearCache = (CheckBox) findViewById(R.id.cbClearCache);
        startButton = (Button) findViewById(R.id.start);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, the receiver is registered as not exported, so only broadcasts from
            // this app reach it; older versions lack that flag.
            registerReceiver(buildFinishedReceiver, new IntentFilter("com.norteren.ab.BUILD_FINISHED"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(buildFinishedReceiver, new IntentFilter("com.norteren.ab.BUILD_FINISHED"));
        }

        // A non-null name from BuildService keeps the start button disabled until the finish
        // broadcast arrives.
        String currentAppName = BuildService.getCurrentAppName();

        if (currentAppName != null) {
            startButton.setEnabled(false);
        }

        // appInfo must be set before getKeystoreFile is called just below.
        appInfo = AppInfo.get(appName);

        // Debug is the default choice. Release or bundle can override it only when they are
        // allowed and were saved as checked.
        rbDebug.setChecked(true);

        SharedPreferences sp = getSP();

        boolean haveSubscription = Subs.haveSubscription();
        boolean haveKeystore = getKeystoreFile().isFile();

        if (!haveSubscription || !haveKeystore) {
            rbRelease.setEnabled(false);
            rbBundle.setEnabled(false);
            // A missing subscription is reported first. With a subscription but no keystore, the
            // text reads "No keystore, so only debug builds allowed".
            whyNoRelease.setText((haveSubscription ? "No keystore" : "No subscription")
                    .concat(", so only debug builds allowed"));
            whyNoRelease.setVisibility(View.VISIBLE);
        }
        else {
            rbRelease.setChecked(sp.getBoolean("release", false));
            rbBundle.setChecked(sp.getBoolean("bundle", false));
        }

        cbRebuild.setChecked(sp.getBoolean("rebuild", true));
        // Clear cache is never saved by startBuild, so it starts unchecked on each visit.
        cbClearCache.setChecked(false);
        // Install and run start unchecked for bundle builds, whatever was saved.
        cbInstall.setChecked(sp.getBoolean("install",true) && !rbBundle.isChecked());
        cbRun.setChecked(sp.getBoolean("run",true) && !rbBundle.isChecked());

        cbInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateControls();
            }
        });

        cbRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking run also checks install, since running needs an installed app.
                if (b) {
                    cbInstall.setChecked(true);
                }
            }
        });

        rbBundle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateControls();
            }
        });

        rbRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateControls();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only release and bundle builds need the password. If none is stored, the dialog
                // opens and the build continues later in onPasswordEntered.
                if (rbRelease.isChecked() || rbBundle.isChecked()) {
                    pass = KeystorePassword.getPassword(getApplicationContext(), getKeystoreFile());

                    if (pass == null) {
                        askPassword();
                        return;
                    }
                }

                startBuild();
            }
        });

        updateControls();
    }

    private void updateControls() {
        // Posted so it runs after the current check change has finished, when each radio button
        // shows its new state.
        rbDebug.post(new Runnable() {
            @Override
            public void run() {
                cbRun.setEnabled(!rbBundle.isChecked());
                // Install is allowed only for debug and release builds, not for bundles.
                cbInstall.setEnabled(rbDebug.isChecked() || rbRelease.isChecked());
                cbRun.setChecked(cbRun.isChecked() && !rbBundle.isChecked());
                cbInstall.setChecked(cbInstall.isChecked() && !rbBundle.isChecked());
            }
        });
    }

    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        unregisterReceiver(buildFinishedReceiver);
        super.onDestroy();
    }

    private SharedPreferences getSP() {
        return getSharedPreferences("build_options",MODE_PRIVATE);
    }

    private File getKeystoreFile() {
       // The keystore lives in the app's special folder under a fixed name, both for the
       // availability check and for password lookup.
       return new File(appInfo.specialFolder,"keystore.bks");
    }

    private void startBuild() {
        // Saves the choices first so the next visit restores them. commit writes them
        // synchronously before this activity finishes.
        SharedPreferences.Editor editor = getSP().edit();
        editor.putBoolean("rebuild", cbRebuild.isChecked());
        editor.putBoolean("release", rbRelease.isChecked());
        editor.putBoolean("bundle", rbBundle.isChecked());
        editor.putBoolean("install", cbInstall.isChecked());
        editor.putBoolean("run", cbRun.isChecked());
        editor.commit();

        Bundle extras = new Bundle();
        extras.putString("name", appName);
        extras.putBoolean("clean", cbRebuild.isChecked());
        extras.putBoolean("clearCache", cbClearCache.isChecked());
        // A bundle build also counts as release here; the separate bundle flag tells the two
        // apart.
        extras.putBoolean("release", rbRelease.isChecked() || rbBundle.isChecked());
        extras.putBoolean("bundle", rbBundle.isChecked());
        extras.putBoolean("install", cbInstall.isChecked());
        extras.putBoolean("run", cbRun.isChecked());
        // The password is only sent when one was obtained, which is the case for release and
        // bundle builds.
        if (pass != null) {
            extras.putString("pass", pass);
        }

        RunActivity.run(this, extras);
        finish();
    }

    private void askPassword() {
        int code = 0;
        Bundle extras = new Bundle();
        extras.putInt("code", code);
        PasswordDialog dialog = new PasswordDialog();
        dialog.setArguments(extras);
        dialog.show(getSupportFragmentManager(),"pass");
    }

    @Override
    public void onPasswordEntered(String password, boolean isNew, Bundle extras) {
        pass = password;
        if (password != null) {
            if (isNew) {
                KeystorePassword.savePassword(this, getKeystoreFile(), password);
            }
            startBuild();
        }
    }

    @Override
    public boolean showAd() {
        return false;
    }
}
