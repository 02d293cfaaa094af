/*
 * Runs the release screen for the app named by the "name" intent extra. It manages that app's
 * signing keystore (create, import, view, share, remove), starts signed APK or AAB builds through
 * RunActivity, shares or installs the built files, and exports an encrypted private key zip. The
 * keystore and outputs sit at fixed file names, and updateSections reads which exist, plus the
 * subscription state, on every onResume to show sections and enable buttons. Commands needing the
 * keystore password use a saved one from KeystorePassword, or open a PasswordDialog tagged with a
 * code that onPasswordEntered uses to finish the same command.
 */
package com.norteren.appbuilder2.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.norteren.fireman.IOUtils;
import com.norteren.apk.KeystoreGenerator;
import com.norteren.appbuilder2.KeymaestroHybridEncrypter;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.build.AppRunner;
import com.norteren.appbuilder2.build.KeystorePassword;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.main.ui.PasswordAcceptor;
import com.norteren.appbuilder2.ui.main.ui.PasswordDialog;
import com.norteren.appbuilder2.ui.main.ui.RemoveKeystoreDialog;
import com.norteren.appbuilder2.ui.subscription.SubscriptionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Implements the three listener interfaces so the password dialog, the uninstall confirmation and
 * the background installer can report back to this activity.
 */
public class ReleaseActivity extends CommonActivity
    implements PasswordAcceptor, ConfirmAcceptor, AppRunner.InstallListener {

  // activity for result codes
  private static final int
    REQ_IMPORT_KS = 3003,
    REQ_UNINSTALL = 4004
  ;

  /**
   * Parsed once, when the class loads, by hexStringToByteArray, and used only as the key handed to
   * KeymaestroHybridEncrypter in generateEncryptedPrivateKey.
   */
  private static final byte[] playstoreKey = hexStringToByteArray(
    "eb10fe8f7c7c9df715022017b00c6471f8ba8170b13049a11e6c09ffe3056a10" +
    "4a3bbe4ac5a955f4ba4fe93fc8cef27558a3eb9d2a529a2092761fb833b656cd" +
    "48b9de6a"
  );

  /**
   * Set from the "name" extra in onCreate; appInfo is looked up from it, and every file path in
   * this class comes from appInfo's folders.
   */
  private String appName;
  private AppInfo appInfo;

  private View subscriptionSection, noKeystoreSection, haveKeystoreSection;
  private TextView tvHaveKS;
  private Button
    buttonSubscribe,
    buttonGenKS, buttonImportKS, buttonViewKS, buttonShareKS, buttonRemoveKS,
    buttonBuildApk, buttonShareApk, buttonInstallApk,
    buttonBuildAab, buttonShareAab, buttonShareKey
  ;
  
  /**
   * The layout is set before any findViewById. Each listener only forwards to a cmd method, and
   * section visibility and button state are left to updateSections, which onResume runs after
   * this.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    appName = intent.getStringExtra("name");
    appInfo = AppInfo.get(appName);
    setActivityLayout(R.layout.activity_release);
    setTitle("Release: " + appName);

    subscriptionSection = findViewById(R.id.subscriptionSection);
    buttonSubscribe = findViewById(R.id.subscribe);

    noKeystoreSection = findViewById(R.id.noKeystoreSection);
    haveKeystoreSection = findViewById(R.id.haveKeystoreSection);

    buttonGenKS = findViewById(R.id.genKeystore);
    buttonImportKS = findViewById(R.id.importKeystore);
    buttonViewKS = findViewById(R.id.viewKeystore);
    buttonShareKS = findViewById(R.id.shareKeystore);
    buttonRemoveKS = findViewById(R.id.removeKeystore);

    buttonBuildApk = findViewById(R.id.buildApk);
    buttonShareApk = findViewById(R.id.shareApk);
    buttonInstallApk = findViewById(R.id.installApk);

    buttonBuildAab = findViewById(R.id.buildAab);
    buttonShareAab = findViewById(R.id.shareAab);

    buttonShareKey = findViewById(R.id.shareKey);

    buttonSubscribe.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdSubscribe();
    }});

    buttonGenKS.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdCreateKS();
    }});

    buttonImportKS.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdImportKS();
    }});

    buttonViewKS.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdViewKS();
    }});

    buttonShareKS.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdShareKS();
    }});

    buttonRemoveKS.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdRemoveKS();
    }});

    buttonBuildApk.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdBuildApk();
    }});

    buttonShareApk.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdShareApk();
    }});

    buttonInstallApk.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdInstallApk();
    }});

    buttonBuildAab.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdBuildAab();
    }});

    buttonShareAab.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdShareAab();
    }});

    buttonShareKey.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdShareKey();
    }});

    getKeyFile();
  }

  /**
   * Build outputs and the exported key zip live in systemFolder, while the keystore and its
   * keystore.cert live in specialFolder; updateSections tests these exact names.
   */
  private File getApkFile() {
    return new File(appInfo.systemFolder, "release.apk");
  }

  private File getAabFile() {
    return new File(appInfo.systemFolder, "release.aab");
  }

  private File getKeyFile() {
    return new File(appInfo.systemFolder, "private_key.zip");
  }

  private File getKeystoreFile() {
    return new File(appInfo.specialFolder, "keystore.bks");
  }

  /**
   * Recomputes the UI from the file system on each call. For example, with no subscription the
   * subscription section shows and every build and share button is disabled; with a subscription
   * and a keystore but no release.apk, Build APK is enabled while Share and Install APK stay
   * disabled.
   */
  public void updateSections() {
    boolean havePro = Subs.haveSubscription();
    boolean haveApk = getApkFile().isFile();
    boolean haveAab = getAabFile().isFile();
    getKeyFile().isFile();
    boolean haveKeystore = getKeystoreFile().isFile();

    subscriptionSection.setVisibility(havePro ? View.GONE : View.VISIBLE);

    noKeystoreSection.setVisibility(haveKeystore ? View.GONE : View.VISIBLE);
    haveKeystoreSection.setVisibility(haveKeystore ? View.VISIBLE : View.GONE);

    buttonBuildApk.setEnabled(havePro && haveKeystore);
    buttonShareApk.setEnabled(havePro && haveApk);
    buttonInstallApk.setEnabled(havePro && haveApk);

    buttonBuildAab.setEnabled(havePro && haveKeystore);
    buttonShareAab.setEnabled(havePro && haveAab);

    buttonShareKey.setEnabled(havePro && haveKeystore);
  }

  /**
   * Disables the install button and shows the progress view until onInstalled or onInstallFailed
   * calls installOver. The listener argument is this activity.
   */
  private void install() {
    buttonInstallApk.setEnabled(false);
    findViewById(R.id.installProgress).setVisibility(View.VISIBLE);
    AppRunner.removeLastInstallTimestamp(appName);
    AppRunner.installOnNewThread(
      this, appInfo.appFolder, getApkFile(), appName, appInfo.packageName, 
      false, this
    );
  }

  /**
   * Undoes the UI changes made by install; called on the UI thread from both install callbacks.
   */
  private void installOver() {
    buttonInstallApk.setEnabled(true);
    findViewById(R.id.installProgress).setVisibility(View.GONE);
  }

  /**
   * Set by onConfirmed just before it launches the system uninstaller, so the install starts once
   * this activity is resumed again.
   */
  private boolean installOnResume = false;

  /**
   * updateSections runs first, so buttons reflect any keystore or build made in another activity.
   * The flag is cleared before install so a later resume does not install twice.
   */
  @Override protected void onResume() {
    super.onResume();
    updateSections();
    if (installOnResume) {
      installOnResume = false;
      install();
    }
  }

  @Override protected void onActivityResult(
    int requestCode, int resultCode, Intent data
  ) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only successful keystore picks are handled; a cancelled picker returns a result other than
    // RESULT_OK and changes nothing.
    if (
      resultCode == RESULT_OK &&
      requestCode == REQ_IMPORT_KS
    ) importKS(data);
  }

  private void cmdCreateKS() {
    logCmd("CreateKS");
    Intent intent = new Intent(this, CreateKeystoreActivity.class);
    intent.putExtra("name", appName);
    startActivity(intent);
  }

  /**
   * Shown when the picked document's name does not end in .bks.
   */
  private void reportNotKS() {
    Toast.makeText(this, "This file is not a keystore", 
      Toast.LENGTH_LONG).show();
  }

  /**
   * Copies the picked document into the app's keystore file. Any exception ends in a toast
   * carrying its message, and the existing keystore is kept if reading fails before the write.
   */
  private void importKS(Intent data) {
    try {
      Uri sourceUri = data.getData(); if (sourceUri == null) return;
      String filename = DocumentFile.fromSingleUri(this, sourceUri).getName();
      // A null name passes the check, so only a known name is tested: "upload.jks" is rejected,
      // while "upload.bks" or a provider that reports no name goes on to the copy.
      if (filename != null && !filename.endsWith(".bks")) {
        reportNotKS();
        return;
      }
      byte[] ksBytes;
      ContentResolver resolver = getContentResolver();
      InputStream is = resolver.openInputStream(sourceUri);
      ksBytes = IOUtils.readStream(is);
      // Overwrites any existing keystore.bks. Deleting keystore.cert next lets
      // makeCertFileIfNeeded rebuild it from the new keystore.
      File ksFile = getKeystoreFile();
      IOUtils.writeBytesToFile(ksFile, ksBytes);
      // remove cert file (it lives beside the keystore in special/, where the viewer reads it)
      new File(appInfo.specialFolder, "keystore.cert").delete();
    } catch (Throwable ex) {
      Toast.makeText(this, "Failed to import keystore: " + ex.getMessage(),
        Toast.LENGTH_LONG).show(); return;
    }
  }

  /**
   * Only the app name goes to RemoveKeystoreDialog; this class does not delete any file itself.
   */
  private void cmdRemoveKS() {
    logCmd("RemoveKS");
    RemoveKeystoreDialog dialog = new RemoveKeystoreDialog();
    Bundle bundle = new Bundle();
    bundle.putString("name", appName);
    dialog.setArguments(bundle);
    dialog.show(getSupportFragmentManager(), "removeKeystore");
  }

  private void cmdSubscribe() {
    logCmd("Subscribe");
    startActivity(new Intent(this, SubscriptionActivity.class));
  }

  /**
   * The picked document comes back through onActivityResult under REQ_IMPORT_KS.
   */
  private void cmdImportKS() {
    logCmd("ImportKS");
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.setType("application/octet-stream");
    try {
      startActivityForResult(Intent.createChooser(intent, null), REQ_IMPORT_KS);
    } catch (Throwable ex) { }  // if no file picker is available, do nothing
  }

  private void cmdViewKS() {
    logCmd("ViewKS");
    Intent intent = new Intent(this, ViewKeystoreActivity.class);
    intent.putExtra("name", appName);
    startActivity(intent);
  }

  private void cmdShareKS() {
    logCmd("ShareKS");
    shareFile(getKeystoreFile(), "application/octet-stream");
  }

  /**
   * Deleting the old APK first keeps Share and Install disabled unless the new build produces a
   * file. With a saved password the build starts at once; otherwise CODE_APK is sent through the
   * password dialog.
   */
  private void cmdBuildApk() {
    logCmd("BuildApk");
    getApkFile().delete();
    File ksFile = getKeystoreFile();
    String pass = KeystorePassword.getPassword(this, ksFile);
    if (pass != null) {
      makeCertFileIfNeeded(pass);
      startBuild(pass);
    } else {
      askPassword(CODE_APK);
    }
  }

  /**
   * Fixed flags ask RunActivity for a clean release build without a bundle, and without installing
   * or running it.
   */
  private void startBuild(String password) {
    Bundle bundleArgs = new Bundle();
    bundleArgs.putString("name", appName);
    bundleArgs.putBoolean("clean", true);
    bundleArgs.putBoolean("clearCache", false);
    bundleArgs.putBoolean("release", true);
    bundleArgs.putBoolean("bundle", false);  // NO BUNDLE
    bundleArgs.putBoolean("install", false);
    bundleArgs.putBoolean("run", false);
    bundleArgs.putString("pass", password);
    RunActivity.run(this, bundleArgs);
  }

  private void cmdShareApk() {
    logCmd("ShareApk");
    shareFile(getApkFile(), "application/vnd.android.package-archive");
  }

  /**
   * Posts to the UI thread so it can be called from any thread.
   */
  private void toast(final String msg, final boolean longer) {
    runOnUiThread(new Runnable() { public void run() {
      Toast.makeText(ReleaseActivity.this, msg, 
        longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }});
  }

  /**
   * Does nothing unless release.apk exists. An installed package whose signature differs from
   * keystore.cert goes to AppRunner.askToUninstall; a confirmation reaches onConfirmed, which
   * uninstalls and sets installOnResume.
   */
  private void cmdInstallApk() {
    logCmd("InstallApk");
    if (!getApkFile().isFile()) return;

    boolean differentSign = AppRunner.havePackageWithDifferentSignature(
      this, appInfo.packageName, new File(appInfo.specialFolder,
      "keystore.cert"));
    if (differentSign) AppRunner.askToUninstall(this);
    else install();
  }

  private void logCmd(String name) {
    Stats.logEvent("releaseCmd" + name);
  }

  /**
   * Same flow as cmdBuildApk, but with a saved password it calls RunActivity.run directly and does
   * not call makeCertFileIfNeeded here; that only happens on the dialog path in onPasswordEntered.
   */
  private void cmdBuildAab() {
    logCmd("BuildAab");
    getAabFile().delete();
    File ksFile = getKeystoreFile();
    String password = KeystorePassword.getPassword(this, ksFile);
    if (password != null) {
      RunActivity.run(this, appName, true, true, true, password);
    } else {
      askPassword(CODE_AAB);
    }
  }

  /**
   * The code travels in the dialog's arguments and comes back in the bundle given to
   * onPasswordEntered.
   */
  private void askPassword(int code) {
    Bundle bundle = new Bundle();
    bundle.putInt("code", code);
    PasswordDialog dialog = new PasswordDialog();
    dialog.setArguments(bundle);
    dialog.show(getSupportFragmentManager(), "pass");
  }

  private void cmdShareAab() {
    logCmd("ShareAab");
    shareFile(getAabFile(), "application/x-authorware-bin");
  }

  // password dialog codes
  private static final int
    CODE_APK = 1,
    CODE_AAB = 2,
    CODE_PRIVATE_KEY = 3;

  /**
   * Needs the keystore password to read the private key, so it follows the same saved-or-ask
   * pattern with CODE_PRIVATE_KEY.
   */
  private void cmdShareKey() {
    logCmd("ShareKey");
    File ksFile = getKeystoreFile();
    String password = KeystorePassword.getPassword(this, ksFile);
    if (password != null) {
      sharePrivateKey(password);
    } else {
      askPassword(CODE_PRIVATE_KEY);
    }
  }

  /**
   * Rebuilds private_key.zip on every call and shares it only if generation succeeds; I/O and
   * crypto errors are logged and shown as a short "Failed" toast.
   */
  private void sharePrivateKey(String password) {
    File ksFile = getKeystoreFile();
    File keyFile = getKeyFile();
    try {
      generateEncryptedPrivateKey(ksFile, password, keyFile);
      shareFile(keyFile, "application/zip");
    } catch (IOException | GeneralSecurityException e) {
      Log.e("ReleaseActivity", "error", e);
      Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Any failure to start the chooser is swallowed, so the command quietly does nothing.
   */
  private void shareFile(File file, String type) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // Uses the package name as the FileProvider authority; getUriForFile throws
    // IllegalArgumentException for a file outside that provider's configured paths.
    Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setType(type);
    Intent chooserIntent = Intent.createChooser(intent, null);
    try { startActivity(chooserIntent); } catch (Throwable ex) { }
  }

  /**
   * Generates an encrypted private key file with KeyMaestro hybrid encryption.
   */
  public static void generateEncryptedPrivateKey(
    File keystore, String password, File outFile
  ) throws IOException, GeneralSecurityException {
    // Read from the keystore.
    byte[] privateKey = KeystoreGenerator.getPrivateKey(
      keystore, password, "key"
    );
    // Encrypt the private key.
    KeymaestroHybridEncrypter encrypter = 
      new KeymaestroHybridEncrypter(playstoreKey);
    // Both the private key and the certificate are read with the alias "key", so the keystore must
    // hold its key under that alias.
    byte[] output = encrypter.encrypt(privateKey);
    // Write out an encrypted private key zip file.
    FileOutputStream fos = new FileOutputStream(outFile);
    // The zip holds two entries in this order: "encryptedPrivateKey" with the encrypted bytes,
    // then "certificate.pem" with the certificate bytes.
    ZipOutputStream zos = new ZipOutputStream(fos);
    zos.putNextEntry(new ZipEntry("encryptedPrivateKey"));
    zos.write(output);
    zos.closeEntry();
    // Add a copy of the upload certificate to the zip
    byte[] publicKey = KeystoreGenerator.getCertificate(
      keystore, password, "key");
    zos.putNextEntry(new ZipEntry("certificate.pem"));
    zos.write(publicKey);
    zos.closeEntry();
    // Closing the ZipOutputStream writes the zip's central directory and closes the file stream
    // beneath it.
    zos.close();
  }

  /**
   * Each pair of hex digits becomes one byte, high digit first. For "0f1a", '0' and 'f' give 0x0f
   * and '1' and 'a' give 0x1a. The input must have an even length: an odd length reads past the
   * end and throws StringIndexOutOfBoundsException.
   */
  public static byte[] hexStringToByteArray(String s) {
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                           + Character.digit(s.charAt(i+1), 16));
    }
    return data;
  }

  /**
   * Saves the password only if asked, makes sure keystore.cert exists, then finishes the command
   * recorded by askPassword. A bundle with no code reads as 0 and matches no branch.
   */
  @Override public void onPasswordEntered(
    String password, boolean save, Bundle bundle
  ) {
    if (save) KeystorePassword.savePassword(ReleaseActivity.this,
      getKeystoreFile(), password);
    makeCertFileIfNeeded(password);
    int code = bundle.getInt("code", 0);
    if (code == CODE_APK || code == CODE_AAB) {
      // One call serves both build requests; code == CODE_AAB is passed as the flag just before
      // the password.
      RunActivity.run(this, appName, true, true, code == CODE_AAB, password);
    } else if (code == CODE_PRIVATE_KEY) {
      sharePrivateKey(password);
    }
  }

  /**
   * Starts the system uninstaller for the app's package.
   */
  @Override public void onConfirmed(Bundle bundle) {
    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
    intent.setData(Uri.parse("package:" + appInfo.packageName));
    installOnResume = true;  // reinstall when come back.
    try { startActivity(intent); } catch (Throwable ex) { }
  }

  @Override public void onDeclined(Bundle bundle) { }

  @Override public void onDismiss(Bundle bundle) { }

  /**
   * Writes the keystore certificate's DER encoding once and keeps an existing file. Failures are
   * only logged, so callers still go on to build or share.
   */
  private void makeCertFileIfNeeded(String password) {
    File certFile = new File(appInfo.specialFolder, "keystore.cert");
    if (certFile.isFile()) return;
    try {
      X509Certificate certificate = KeystoreGenerator.getX509Certificate(
        getKeystoreFile(), password, "key"
      );
      IOUtils.writeBytesToFile(certFile, certificate.getEncoded());
    } catch (IOException | KeyStoreException | CertificateException e) {
      Log.e("CreateKeystoreActivity", "save cert", e);
    }
  }

  /**
   * Callbacks from AppRunner are moved onto the UI thread before any view is touched.
   */
  @Override public void onInstalled() {
    runOnUiThread(new Runnable() { public void run() {
      installOver();
      Toast.makeText(ReleaseActivity.this, "Installed", 
        Toast.LENGTH_SHORT).show();
    }});
  }

  /**
   * Restores the install button and progress view before showing AppRunner's error dialog.
   */
  @Override public void onInstallFailed(final Throwable ex) {
    runOnUiThread(new Runnable() { public void run() {
      installOver();
      AppRunner.showInstallErrorDialog(ReleaseActivity.this, ex);
    }});
  }
}
