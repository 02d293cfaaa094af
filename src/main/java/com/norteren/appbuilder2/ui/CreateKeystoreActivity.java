/*
 * Screen that creates a signing keystore for the app named by the "name" extra. The create button
 * is enabled only once the password has at least three characters. Pressing it locks the inputs,
 * and a background thread then generates special/keystore.bks under alias "key", writes its
 * certificate to special/keystore.cert, optionally saves the password and deletes any built
 * release packages. Back on the UI thread, an app that has a Firebase services file gets a dialog
 * offering to sync the new certificate. Otherwise the activity simply closes.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.norteren.fireman.IOUtils;
import com.norteren.apk.KeystoreGenerator;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.build.KeystorePassword;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.appbuilder2.ui.main.ui.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CreateKeystoreActivity extends CommonActivity implements ConfirmAcceptor {

    EditText editPass;
    Button buttonCreate;
    CheckBox savePass;
    File appFolder;
    String appName;
    ProgressBar progress;

    /**
     * The same alias is used both to create the key and to read its certificate back, so the two
     * steps must agree.
     */
    public static final String ALIAS = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The name extra selects the app folder that every output file is written under.
        appName = getIntent().getStringExtra("name");
        if (appName == null) {
            finish(); // нет приложения - тут нечего делать
            return;
        }
        appFolder = Apps.getAppFolder(appName);

        setActivityLayout(R.layout.activity_create_keystore);
        setTitle("Create Keystore");

        editPass = findViewById(R.id.password);
        buttonCreate = findViewById(R.id.create);
        progress = findViewById(R.id.progress);
        savePass = findViewById(R.id.save);

        buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdCreate();
            }
        });

        editPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                update();
            }
        });

        update();
    }

    private void update() {
        // For example, "ab" leaves the button disabled and "abc" enables it.
        boolean anAlias = editPass.length()>=3;
        buttonCreate.setEnabled(anAlias);
    }

    private void cmdCreate() {
        // Locking all the inputs stops a second run or further edits while the background thread
        // is working.
        buttonCreate.setEnabled(false);
        editPass.setEnabled(false);
        boolean save = savePass.isChecked();
        savePass.setEnabled(false);

        // Password, checkbox state and file path are read on the UI thread before the worker
        // starts, and the worker only uses these captured values.
        String pass = editPass.getText().toString();
        File ksFile = new File(appFolder, "special/keystore.bks");

        progress.setVisibility(View.VISIBLE);
        // Key generation and file writes run off the main thread, with only the progress bar
        // showing activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                KeystoreGenerator.createKeystore(ksFile, ALIAS,"AppBuilder",pass);
                try {
                    // Reads the new keystore back with the same password and alias. Any failure
                    // here is only logged, so the flow continues without a certificate file.
                    X509Certificate cert = KeystoreGenerator.getX509Certificate(ksFile, pass, ALIAS);

                    IOUtils.writeBytesToFile(new File(appFolder,"special/keystore.cert"),
                            cert.getEncoded());
                } catch (IOException | KeyStoreException | CertificateException e) {
                    Log.e("CreateKeystoreActivity", "save cert", e);
                }
                if (save)
                    KeystorePassword.savePassword(CreateKeystoreActivity.this, ksFile, pass);

                // The delete results are ignored, so packages that were never built cause no
                // error.
                new File(appFolder,".system/release.apk").delete();
                new File(appFolder,".system/release.aab").delete();// remove built packages
                // done touches views and shows a dialog, so it must run on the UI thread.
                runOnUiThread(()->done());
            }
        }).start();
    }

    private void done() {
        progress.setVisibility(View.INVISIBLE);
        File googleServicesJson = FirebaseManager.getGoogleServicesFile(appFolder);
        // Only an existing regular file triggers the sync prompt. A missing file closes the screen
        // right away.
        if (googleServicesJson.isFile()) {
            ConfirmDialog.create(this, "You need to sync the new certificate with Firebase.", "Do it", "Cancel");
        } else {
            finish();
        }
    }

    @Override
    public void onConfirmed(Bundle args) {
        // Opens the Firebase screen for the same app. This method does not finish the activity;
        // that happens only in onDismiss.
        Intent intent = new Intent(this, FirebaseActivity.class);
        intent.putExtra("name", appName);
        startActivity(intent);
    }

    @Override
    public void onDeclined(Bundle args) {
    }

    @Override
    public void onDismiss(Bundle args) {
        finish();
    }

    @Override
    public boolean showAd() {
        // Turns off the base class's ad flag for this screen.
        return false;
    }
}
