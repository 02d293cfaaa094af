/*
 * Tests the release screen's keystore handling: creating a keystore, viewing its fingerprints,
 * importing a picked file and removing it. It also checks which actions stay disabled without a
 * subscription, and the Firebase step after creation. Each test makes a new app and opens the
 * release screen through Screens. It follows started activities with Screens.next and returns
 * results with receiveResult, while Screens.idle lets background work and main-thread posts finish
 * between steps. Files are checked directly in the app's folder under the external files
 * directory, at special/keystore.bks and the keystore.cert beside it.
 */
package com.norteren.appbuilder2.vcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.norteren.apk.KeystoreGenerator;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.ui.CreateKeystoreActivity;
import com.norteren.appbuilder2.ui.ReleaseActivity;
import com.norteren.appbuilder2.ui.ViewKeystoreActivity;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    @Before
    public void setUp() throws Exception {
        Start.forgetFileProviderPaths();
    }

    /**
     * Creates the app and clicks the release option on its home screen, returning the release
     * screen that click starts.
     */
    private static ReleaseActivity release(String app) throws Exception {
        Screens.newApp(app);
        return Screens.option(Screens.appScreen(app), R.string.app_release_title);
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and all its ancestors are visible, so a view inside a
        // hidden section reads false.
        return activity.findViewById(id).isShown();
    }

    /**
     * Sets the dialog's edit field and then idles, so listeners on the text, such as one that
     * enables a button, have run.
     */
    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        Screens.idle();
    }

    /** Creates a keystore from the release screen with password pass (saved or not). */
    private static void createKeystore(ReleaseActivity release, String pass, boolean save) {
        release.findViewById(R.id.genKeystore).performClick();
        CreateKeystoreActivity create = Screens.next(release);
        Button button = create.findViewById(R.id.create);
        ((EditText) create.findViewById(R.id.password)).setText("ab");
        assertFalse(button.isEnabled());
        ((EditText) create.findViewById(R.id.password)).setText(pass);
        ((CheckBox) create.findViewById(R.id.save)).setChecked(save);
        button.performClick();
        // Idles up to 100 times, until the screen finishes or a dialog appears; a dialog showing
        // instead of the screen finishing fails the assertion below.
        for (int i = 0; i < 100 && !create.isFinishing() && ShadowDialog.getLatestDialog() == null; i++)
            Screens.idle();
        assertTrue(create.isFinishing());
    }

    private static String sha1(File keystore, String pass) throws Exception {
        // Fingerprints the certificate under the alias key, the same alias used when creating the
        // picked keystore below.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(
                KeystoreGenerator.getX509Certificate(keystore, pass, "key").getEncoded());
        StringBuilder out = new StringBuilder();
        for (byte b : digest)
            out.append(out.length() == 0 ? "" : ":").append(String.format("%02x", b));
        return out.toString();
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCreatedKeystoreShowsItsFingerprints() throws Exception {
        ReleaseActivity release = release("Signed");
        assertTrue(shown(release, R.id.noKeystoreSection));
        assertFalse(shown(release, R.id.haveKeystoreSection));

        createKeystore(release, "secret1", false);
        File ks = new File(release.getExternalFilesDir(null), "apps/Signed/special/keystore.bks");
        // The release screen shows the new keystore only after it is brought back to the front.
        Screens.resume(release);
        assertTrue(shown(release, R.id.haveKeystoreSection));
        assertFalse(shown(release, R.id.noKeystoreSection));

        release.findViewById(R.id.viewKeystore).performClick();
        ViewKeystoreActivity view = Screens.next(release);
        assertEquals(sha1(ks, "secret1"), field(view, R.id.sha1));
        // A SHA-256 digest has 32 bytes; written as colon-joined hex pairs, that is 32 × 2 + 31 =
        // 95 characters.
        assertEquals(95, field(view, R.id.sha256).length());
        // The password was created unsaved, so the viewer says so instead of showing it.
        assertEquals("(not saved)", field(view, R.id.pass));
    }

    @Test
    public void anImportedBksIsViewedAfterItsPasswordAndCanBeRemoved() throws Exception {
        ReleaseActivity release = release("Imported");
        // Saving the first password means the later "(unknown)" and password prompt depend only on
        // the imported file.
        createKeystore(release, "first", true);
        Screens.resume(release);

        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "upload.bks");
        // A second keystore with its own password is written into the external files directory,
        // from which pick() hands it over as a content URI.
        KeystoreGenerator.createKeystore(picked, "key", "Other", "second");
        File notKs = new File(picked.getParentFile(), "notes.txt");
        Files.write(notKs.toPath(), "x".getBytes());
        File ks = new File(release.getExternalFilesDir(null), "apps/Imported/special/keystore.bks");
        // The created keystore's bytes are kept to show that picking the text file leaves them
        // unchanged.
        byte[] created = Files.readAllBytes(ks.toPath());

        pick(release, notKs);
        assertArrayEquals(created, Files.readAllBytes(ks.toPath()));
        // Importing a keystore replaces the app's keystore with the picked file, byte for byte.
        pick(release, picked);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(ks.toPath()));

        // the old key's certificate went with it: the viewer asks for the new key's password
        release.findViewById(R.id.viewKeystore).performClick();
        ViewKeystoreActivity view = Screens.next(release);
        assertEquals("(unknown)", field(view, R.id.sha1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, "wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("(unknown)", field(view, R.id.sha1));
        // A wrong password leaves the fingerprints unknown and shows a toast.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        // the dialog closed: the user opens the viewer again
        release.findViewById(R.id.viewKeystore).performClick();
        view = Screens.next(release);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the dialog's save box makes the viewer show the password afterwards.
        type(dialog, "second");
        ((CheckBox) dialog.findViewById(R.id.save)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(sha1(picked, "second"), field(view, R.id.sha1));
        assertEquals("second", field(view, R.id.pass));

        release.findViewById(R.id.removeKeystore).performClick();
        Screens.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button remove = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        type(dialog, "remove");
        // The remove button stays disabled until the typed text is exactly REMOVE; the lower-case
        // word does not count.
        assertFalse(remove.isEnabled());
        type(dialog, "REMOVE");
        remove.performClick();
        Screens.idle();
        assertFalse(ks.exists());
        // Removal deletes both the keystore and the certificate file kept beside it.
        assertFalse(new File(ks.getParentFile(), "keystore.cert").exists());
        assertTrue(shown(release, R.id.noKeystoreSection));
    }

    /**
     * Imports the file as the user would: the chooser intent is taken from the list of activities
     * started for a result and answered with a content URI for the file.
     */
    private static void pick(ReleaseActivity release, File file) {
        release.findViewById(R.id.importKeystore).performClick();
        Intent chooser = shadowOf(release).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps the document-open request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The URI authority is the app's package name.
        Intent result = new Intent().setData(FileProvider.getUriForFile(release, release.getPackageName(), file));
        // receiveResult matches the request by the chooser intent and delivers RESULT_OK with the
        // URI to the release screen.
        shadowOf(release).receiveResult(chooser, Activity.RESULT_OK, result);
        Screens.idle();
    }

    @Test
    public void withoutSubscriptionTheBuildShareAndInstallActionsStayOff() throws Exception {
        ReleaseActivity release = release("Gated");
        createKeystore(release, "secret", true);
        File system = new File(release.getExternalFilesDir(null), "apps/Gated/.system");
        // Writing release.apk and release.aab into .system gives the share and install actions
        // files to act on, so the check below does not rest on missing builds.
        Files.write(new File(system, "release.apk").toPath(), new byte[] {1});
        Files.write(new File(system, "release.aab").toPath(), new byte[] {1});
        Screens.resume(release);

        assertTrue(shown(release, R.id.subscriptionSection));
        int[] gated = {R.id.buildApk, R.id.buildAab, R.id.shareApk, R.id.shareAab, R.id.installApk, R.id.shareKey};
        // The resource entry name in the failure message names the button that was enabled.
        for (int id : gated)
            assertFalse(release.getResources().getResourceEntryName(id), release.findViewById(id).isEnabled());
        // Viewing the keystore is not gated by the subscription.
        assertTrue(release.findViewById(R.id.viewKeystore).isEnabled());
    }

    @Test
    public void aNewKeystoreOffersTheFirebaseStepWhenTheAppHasGoogleServices() throws Exception {
        ReleaseActivity release = release("Linked");
        // An empty JSON object at the Google services path is enough for the create step to offer
        // Firebase.
        File json = FirebaseManager.getGoogleServicesFile(new File(release.getExternalFilesDir(null), "apps/Linked"));
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{}".getBytes());
        release.findViewById(R.id.genKeystore).performClick();
        CreateKeystoreActivity create = Screens.next(release);
        ((EditText) create.findViewById(R.id.password)).setText("secret");
        create.findViewById(R.id.create).performClick();
        // Waits for the dialog that creation shows when the app has Google services.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++)
            Screens.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Accepting the dialog starts the Firebase screen from the create screen, carrying the app
        // name.
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(FirebaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Linked", next.getStringExtra("name"));
    }
}
