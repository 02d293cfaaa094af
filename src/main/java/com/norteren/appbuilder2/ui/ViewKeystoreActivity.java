/*
 * Shows the MD5, SHA1 and SHA256 fingerprints of an app's signing certificate and its saved
 * keystore password, each with a button that copies it to the clipboard. The app name comes from
 * the "name" extra. loadCert looks for keystore.cert in the app folder's special directory. If
 * that file is missing but keystore.pass exists, loadCert feeds the stored password to
 * onPasswordEntered, the PasswordAcceptor callback, which extracts the certificate from
 * keystore.bks, writes it, optionally saves the password and reloads. When nothing loads, the
 * placeholders are shown and a PasswordDialog is opened.
 */
package com.norteren.appbuilder2.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.apk.KeystoreGenerator;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.build.KeystorePassword;
import com.norteren.appbuilder2.ui.main.ui.PasswordAcceptor;
import com.norteren.appbuilder2.ui.main.ui.PasswordDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class ViewKeystoreActivity extends CommonActivity implements PasswordAcceptor {
    private String appName;
    private byte[] cert;
    /**
     * Shown unchanged until loadCert computes the fingerprints.
     */
    private String md5 = "(unknown)";
    private String sha1 = "(unknown)";
    private String sha256 = "(unknown)";
    /**
     * Null means no saved password; updateViews then shows "(not saved)" and hides the copy
     * button.
     */
    private String pass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appName = intent.getStringExtra("name");

        setActivityLayout(R.layout.activity_view_keystore);
        setTitle("Keystore Information");

        findViewById(R.id.copyMD5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(md5);
            }
        });
        findViewById(R.id.copySHA1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(sha1);
            }
        });
        findViewById(R.id.copySHA256).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(sha256);
            }
        });
        findViewById(R.id.copyPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(pass);
            }
        });
        // Both branches refresh the views; the password dialog is requested only when no
        // certificate could be loaded.
        if (!loadCert()) {
            updateViews();
            requestPassword();
        } else {
            updateViews();
        }
    }

    /**
     * Returns true only when keystore.cert was read. The saved password is fetched first so
     * updateViews can show it in every case. If the cert file is missing but keystore.pass exists,
     * its contents go through onPasswordEntered with remember set, which extracts and writes the
     * cert. The nested loadCert there runs only after a successful write, so it reads the file
     * directly and does not recurse further.
     */
    private boolean loadCert() {
        File appFolder = Apps.getAppFolder(appName);
        File specialFolder = new File(appFolder, "special");
        File certFile = new File(specialFolder, "keystore.cert");
        File passFile = new File(specialFolder, "keystore.pass");
        pass = Keystores.getKeystorePassword(appFolder);
        if (!certFile.isFile()) {
            if (!passFile.isFile()) return false;
            try {
                String password = IOUtils.readFileToString(passFile.toString());
                onPasswordEntered(password, true, null);
                if (!certFile.isFile()) return false;
            } catch (IOException e) {
                return false;
            }
        }
        try {
            cert = IOUtils.readStream(new FileInputStream(certFile));
            md5 = makeFingerprint(cert, "MD5");
            sha1 = makeFingerprint(cert, "SHA1");
            sha256 = makeFingerprint(cert, "SHA256");
        } catch (IOException e) {
            Log.e("ViewKeystoreActivity", "cert read", e);
            // A failed read logs, finishes the activity and returns false.
            finish();
            return false;
        }
        return true;
    }

    private void updateViews() {
        ((EditText) findViewById(R.id.md5)).setText(md5);
        ((EditText) findViewById(R.id.sha1)).setText(sha1);
        ((EditText) findViewById(R.id.sha256)).setText(sha256);
        if (pass != null) {
            ((EditText) findViewById(R.id.pass)).setText(pass);
        } else {
            ((EditText) findViewById(R.id.pass)).setText("(not saved)");
            findViewById(R.id.copyPass).setVisibility(View.INVISIBLE);
        }
    }

    private void requestPassword() {
        PasswordDialog passwordDialog = new PasswordDialog();
        passwordDialog.show(getSupportFragmentManager(), "password");
    }

    /**
     * Digests the certificate bytes and formats them as lowercase, colon-separated, two-digit hex;
     * bytes 0x0A and 0xFF give "0a:ff", and an MD5 digest gives 16 pairs. Any failure, including
     * an unknown algorithm name, yields "(error)".
     */
    private String makeFingerprint(final byte[] publicKey, final String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(publicKey);
            byte[] bytes = md.digest();
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                if (i != 0) result.append(":");
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff".
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() == 1) result.append("0");
                result.append(hex);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return "(error)";
    }

    @Override
    public void onPasswordEntered(String password, boolean remember, Bundle arguments) {
        File appFolder = Apps.getAppFolder(appName);
        File specialFolder = new File(appFolder, "special");
        File certFile = new File(specialFolder, "keystore.cert");
        File keystoreFile = new File(specialFolder, "keystore.bks");
        try {
            // A null certificate for alias "key" is treated as a wrong password, and nothing is
            // written or saved in that case.
            X509Certificate certificate = KeystoreGenerator.getX509Certificate(keystoreFile, password, "key");
            if (certificate == null) {
                Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cert is written before the reload so loadCert finds it and recomputes the
            // fingerprints.
            IOUtils.writeBytesToFile(certFile, certificate.getEncoded());
            if (remember) KeystorePassword.savePassword(this, keystoreFile, password);
            loadCert();
            updateViews();
        } catch (IOException | KeyStoreException | CertificateException e) {
            Log.e("CreateKeystoreActivity", "save cert", e);
        }
    }

    private void copy(String str) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str);
        Toast.makeText(this, "Copied into clipboard", Toast.LENGTH_SHORT).show();
    }
}
