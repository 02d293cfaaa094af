/*
 * Drives the folder screens of an app's file browser under Robolectric and checks the results on
 * disk, in toasts, in button states and in started intents. Each test starts from a freshly
 * created app "Demo" made in setUp, reaches a folder through the Screens helpers, then works its
 * buttons, dialogs and follow-up activities. Picked and pick() together act as a document picker:
 * pick() takes the folder's pending ACTION_GET_CONTENT request, registers the provider and one
 * stream per document, and hands the result back. dialog() idles before it looks, so a dialog
 * posted by the last click is already showing. Picked.docs is static and never cleared, so its
 * entries outlive each test.
 */
package com.norteren.appbuilder2.files;

import static com.norteren.appbuilder2.files.Screens.appFile;
import static com.norteren.appbuilder2.files.Screens.check;
import static com.norteren.appbuilder2.files.Screens.click;
import static com.norteren.appbuilder2.Start.follow;
import static com.norteren.appbuilder2.Start.idle;
import static com.norteren.appbuilder2.files.Screens.openFolder;
import static com.norteren.appbuilder2.files.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.ErrorActivity;
import com.norteren.appbuilder2.ui.FirebaseFunctionsFolderActivity;
import com.norteren.appbuilder2.ui.FirebaseHostingFolderActivity;
import com.norteren.appbuilder2.ui.FolderActivity;
import com.norteren.appbuilder2.ui.NewFileActivity;
import com.norteren.appbuilder2.ui.NewResFolderActivity;
import com.norteren.appbuilder2.ui.subscription.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /** A document picker's provider: it names and types the documents it hands out. */
    public static class Picked extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the entries pick() stores;
         * each value is {display name, MIME type}, keyed by the URI pick() made, and a later pick
         * with the same index overwrites the entry.
         */
        static final Map<Uri, String[]> docs = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Expects a URI that pick() registered; the row is then built only from that entry.
            String[] doc = docs.get(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            // Builds one row that answers just "_display_name" and "mime_type" and leaves every
            // other requested column null; for example, projection {"_display_name", "_size"} on
            // the notes.txt entry gives {"notes.txt", null}.
            for (int i = 0; i < projection.length; i++)
                row[i] = projection[i].equals("_display_name") ? doc[0]
                        : projection[i].equals("mime_type") ? doc[1] : null;
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the same MIME type the query row carries, so both ways of asking agree.
            return docs.get(uri)[1];
        }

        /**
         * Writes are not supported: insert returns no URI and delete and update touch no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test gets a newly created "Demo" app, so files written by one test are not the
        // starting point of the next.
        Screens.createApp();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads a file bundled in the app's assets through the target context; tests compare generated
     * files against these templates byte for byte as UTF-8 text.
     */
    private static String asset(String path) throws Exception {
        try (InputStream in = InstrumentationRegistry.getInstrumentation().getTargetContext()
                .getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Creates missing parent folders first, so fixtures such as "assets/sub/b.txt" can be written
     * in one call.
     */
    private static void write(String path, String text) throws Exception {
        File f = appFile(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean enabled(Activity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static AlertDialog dialog() {
        // Runs pending work before fetching the latest dialog; without it, a dialog posted by the
        // preceding click may not exist yet and an older one or null would come back.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(Activity activity, String text) {
        // Options are looked up by the view ids 100 to 109 and matched by their shown text;
        // contentEquals compares a String to the CharSequence getText returns. If none match, the
        // test fails with "no option".
        for (int id = 100; id < 110; id++) {
            TextView option = activity.findViewById(id);
            if (option != null && text.contentEquals(option.getText())) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Hands the folder screen the documents a picker returned. */
    private static void pick(FolderActivity folder, String... namesAndTypes) {
        // The folder starts a chooser for result, and the GET_CONTENT request it wraps travels in
        // EXTRA_INTENT, so the action is checked on the inner intent.
        ShadowActivity.IntentForResult request = shadowOf(folder).getNextStartedActivityForResult();
        Intent get = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        Robolectric.setupContentProvider(Picked.class, "picked");
        Intent result = new Intent();
        android.content.ClipData clip = null;
        for (int i = 0; i < namesAndTypes.length; i += 2) {
            Uri uri = Uri.parse("content://picked/" + i);
            Picked.docs.put(uri, new String[] {namesAndTypes[i], namesAndTypes[i + 1]});
            shadowOf(folder.getContentResolver()).registerInputStream(uri,
                    new ByteArrayInputStream(("data " + i).getBytes(StandardCharsets.UTF_8)));
            // The first document creates the ClipData and the rest are added as items, so any
            // number of picks arrive in one clip.
            if (clip == null)
                clip = new android.content.ClipData("picked", new String[] {"*/*"}, new android.content.ClipData.Item(uri));
            else
                clip.addItem(new android.content.ClipData.Item(uri));
        }
        result.setClipData(clip);
        // Answers the original request with RESULT_OK, then idles so the import has run before the
        // caller checks files.
        shadowOf(folder).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void aNewFileIsMadeFromTheTemplateOfItsType() throws Exception {
        FolderActivity assets = openFolder("Assets");
        assertEquals("Assets: Demo", assets.getTitle().toString());
        click(assets, R.id.button_add);
        NewFileActivity newFile = follow(assets);
        // Done stays disabled until a name is entered.
        assertFalse("no name yet", enabled(newFile, R.id.buttonDone));
        ((EditText) newFile.findViewById(R.id.nameInput)).setText("index");
        // The file extension comes from the chosen type, so "index" with HTML becomes index.html.
        choose(newFile, "HTML");
        click(newFile, R.id.buttonDone);
        assertTrue(newFile.isFinishing());
        assertEquals(asset("templateFiles/new/template.html"), read(appFile("assets/index.html")));
        assertTrue(read(appFile("assets/index.html")).contains("<body>"));

        // Resuming the folder reloads its list, which then holds exactly the one new file.
        Start.resume(assets);
        assertEquals(1, Screens.topList(assets).getAdapter().getCount());
    }

    @Test
    public void aNewFileMayNotTakeTheNameOfAFileOfItsType() throws Exception {
        write("assets/index.html", "kept");
        FolderActivity assets = openFolder("Assets");
        click(assets, R.id.button_add);
        NewFileActivity newFile = follow(assets);
        ((EditText) newFile.findViewById(R.id.nameInput)).setText("index");
        // With no type chosen the name alone clashes with nothing; choosing HTML makes it
        // index.html, which already exists, so Done turns off.
        assertTrue("a folder index is new", enabled(newFile, R.id.buttonDone));
        choose(newFile, "HTML");
        assertFalse(enabled(newFile, R.id.buttonDone));
    }

    @Test
    public void aResourceFileTakesTheTemplateOfItsFolderTypeAndAResourceName() throws Exception {
        appFile("res/layout-land").mkdirs();
        FolderActivity res = openFolder("Resources");
        // Import needs a type folder, so it is off at the Resources root and only a folder such as
        // layout-land takes new files.
        assertFalse("files go only in a type folder", enabled(res, R.id.button_import));
        tap(res, "layout-land");
        click(res, R.id.button_add);
        NewFileActivity newFile = follow(res);
        EditText name = newFile.findViewById(R.id.nameInput);
        name.setText("Main");
        // Resource names are checked as typed: "Main" keeps Done off and "main" turns it on.
        assertFalse("capitals are no resource name", enabled(newFile, R.id.buttonDone));
        name.setText("main");
        assertTrue(enabled(newFile, R.id.buttonDone));
        click(newFile, R.id.buttonDone);
        // The template follows the folder's type, layout, even though the folder carries the -land
        // qualifier.
        assertEquals(asset("templateFiles/res/layout.xml"), read(appFile("res/layout-land/main.xml")));
    }

    @Test
    public void importedFilesAreCopiedInAndNamesThatLeaveTheFolderAreRefused() throws Exception {
        FolderActivity assets = openFolder("Assets");
        click(assets, R.id.button_import);
        // The second name points outside the folder; the first document still imports, while the
        // second is refused with a toast and nothing lands one level up.
        pick(assets, "notes.txt", "text/plain", "../evil.txt", "text/plain");
        assertEquals("data 0", read(appFile("assets/notes.txt")));
        assertFalse(appFile("evil.txt").exists());
        assertEquals("Import failed: Invalid file name: ../evil.txt", ShadowToast.getTextOfLatestToast());

        appFile("res/drawable").mkdirs();
        FolderActivity res = openFolder("Resources");
        tap(res, "drawable");
        click(res, R.id.button_import);
        // Imported resource names are lowercased with the space turned to an underscore, and a
        // name already taken gets a number: "My Photo.PNG" becomes my_photo.png, then
        // my_photo1.png. The second body is "data 2" because pick() numbers documents by pair
        // index.
        pick(res, "My Photo.PNG", "image/png", "My Photo.PNG", "image/png");
        assertEquals("data 0", read(appFile("res/drawable/my_photo.png")));
        assertEquals("data 2", read(appFile("res/drawable/my_photo1.png")));
    }

    @Test
    public void aCheckedFileIsRenamedAndStaysChecked() throws Exception {
        write("assets/a.txt", "A");
        FolderActivity assets = openFolder("Assets");
        // Rename needs a checked entry.
        assertFalse(enabled(assets, R.id.button_rename));
        check(assets, "a.txt");
        click(assets, R.id.button_rename);
        AlertDialog dialog = dialog();
        // The dialog opens with the current name, and OK stays disabled until the name changes.
        assertFalse("the name it has", dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("b/c.txt");
        // A name containing "/" is refused as well, so a rename cannot move the file into another
        // folder.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("b.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(appFile("assets/a.txt").exists());
        assertEquals("A", read(appFile("assets/b.txt")));
        // The renamed file is still checked, which keeps the rename button enabled.
        assertTrue("b.txt is checked", enabled(assets, R.id.button_rename));
    }

    @Test
    public void copiedFilesArePastedIntoAnotherFolderOrUnderANewName() throws Exception {
        write("assets/a.txt", "A");
        appFile("assets/sub").mkdirs();
        FolderActivity assets = openFolder("Assets");
        // Paste has nothing to paste until something is copied or cut.
        assertFalse(enabled(assets, R.id.button_paste));
        check(assets, "a.txt");
        click(assets, R.id.button_copy);
        assertTrue(enabled(assets, R.id.button_paste));

        tap(assets, "sub");
        click(assets, R.id.button_paste);
        // Copy leaves the source in place and pastes it into the open subfolder under its own
        // name.
        assertEquals("A", read(appFile("assets/sub/a.txt")));
        assertTrue(appFile("assets/a.txt").exists());

        // Back leaves sub for assets; pasting into the folder the file already sits in opens a
        // dialog asking for a new name.
        assets.onBackPressed();
        click(assets, R.id.button_paste);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("c.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("A", read(appFile("assets/c.txt")));

        // Cutting sub and pasting it into itself is refused with a toast, and its contents stay as
        // they were.
        check(assets, "sub");
        click(assets, R.id.button_cut);
        tap(assets, "sub");
        click(assets, R.id.button_paste);
        assertEquals("sub cannot be copied or moved here", ShadowToast.getTextOfLatestToast());
        assertTrue(appFile("assets/sub/a.txt").exists());
    }

    @Test
    public void checkedFilesAreRemovedAfterConfirmation() throws Exception {
        write("assets/a.txt", "A");
        write("assets/sub/b.txt", "B");
        FolderActivity assets = openFolder("Assets");
        check(assets, "a.txt");
        check(assets, "sub");
        click(assets, R.id.button_delete);
        AlertDialog dialog = dialog();
        // The confirmation counts the checked entries, a file and a folder here, and nothing is
        // removed before OK.
        assertEquals("Delete 2 items?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(appFile("assets/a.txt").exists());
        // A folder is removed together with what it holds.
        assertFalse(appFile("assets/sub").exists());
        // After deleting, nothing is checked, so delete turns off.
        assertFalse("nothing left checked", enabled(assets, R.id.button_delete));
    }

    @Test
    public void checkedFilesAreSharedThroughTheFileProviderButFoldersAreNot() throws Exception {
        write("assets/a.txt", "A");
        appFile("assets/sub").mkdirs();
        FolderActivity assets = openFolder("Assets");
        check(assets, "a.txt");
        click(assets, R.id.button_share);
        // Sharing starts a chooser that wraps the ACTION_SEND intent, so the send intent is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(assets).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI comes from the app's FileProvider under the package authority, with a
        // read grant flag so the receiving app can open it.
        assertEquals("com.norteren.appbuilder2", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/apps/Demo/assets/a.txt"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        check(assets, "sub");
        // Once a folder is checked alongside the file, share turns off.
        assertFalse(enabled(assets, R.id.button_share));
    }

    @Test
    public void aResourceFolderIsNamedFromItsQualifiersAndRenamedThroughThem() throws Exception {
        FolderActivity res = openFolder("Resources");
        click(res, R.id.button_add);
        NewResFolderActivity newFolder = follow(res);
        TextView name = newFolder.findViewById(R.id.curName);
        // A new resource folder starts with the name "anim", and each selection rebuilds the name.
        assertEquals("anim", name.getText().toString());
        // These clicks on the numbered option views choose what the folder holds and its
        // qualifiers; together they lead to the name checked below.
        newFolder.findViewById(1000 + 12).performClick();
        newFolder.findViewById(100 + 14).performClick();
        // After its click the option view 114 shows "Night Mode".
        assertEquals("Night Mode", ((TextView) newFolder.findViewById(100 + 14)).getText().toString());
        newFolder.findViewById(1000).performClick();
        newFolder.findViewById(100 + 12).performClick();
        newFolder.findViewById(1001).performClick();
        // The qualifiers are joined to the type in the order land then night, whatever order they
        // were picked in.
        assertEquals("values-land-night", name.getText().toString());
        click(newFolder, R.id.buttonDone);
        assertTrue(appFile("res/values-land-night").isDirectory());

        Start.resume(res);
        check(res, "values-land-night");
        click(res, R.id.button_rename);
        NewResFolderActivity rename = follow(res);
        assertEquals("Rename Folder", ((TextView) rename.findViewById(R.id.title)).getText().toString());
        // The rename screen opens on the folder's own name, and Done stays off while that name
        // exists.
        assertFalse("the folder exists", enabled(rename, R.id.buttonDone));
        rename.findViewById(100 + 14).performClick();
        rename.findViewById(999).performClick();
        // These two clicks drop the night qualifier, leaving values-land.
        assertEquals("values-land", ((TextView) rename.findViewById(R.id.curName)).getText().toString());
        click(rename, R.id.buttonDone);
        assertTrue(appFile("res/values-land").isDirectory());
        // Renaming moves the folder, so the old name is gone.
        assertFalse(appFile("res/values-land-night").exists());
    }

    @Test
    public void javaAndLibsShowTheSubscribeBannerAndTakeOnlyTheirKindOfFile() throws Exception {
        FolderActivity java = openFolder("Java");
        // The Java folder shows the subscribe banner, and its button opens SubscriptionActivity.
        assertEquals(View.VISIBLE, java.findViewById(R.id.subscribeSection).getVisibility());
        click(java, R.id.subscribeButton);
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(java).getNextStartedActivity().getComponent().getClassName());

        click(java, R.id.button_add);
        AlertDialog dialog = dialog();
        // At the Java root, add asks for a package, with "com.example.demo" already filled in.
        assertEquals("com.example.demo", ((EditText) dialog.findViewById(R.id.edit)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        tap(java, "com.example.demo");
        click(java, R.id.button_add);
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("2Main");
        // A class name is refused if it does not start as a Java identifier can, so "2Main" keeps
        // OK off.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("Main");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The package folder keeps its dotted name on disk, and the new class is an empty public
        // class declared in that package.
        assertEquals("package com.example.demo;\n\npublic class Main {\n\n}\n",
                read(appFile("src/com.example.demo/Main.java")));

        write("assets/a.txt", "A");
        FolderActivity assets = openFolder("Assets");
        check(assets, "a.txt");
        // The copy made in Assets is still there to paste after opening Libs from the app home.
        click(assets, R.id.button_copy);
        FolderActivity libs = openFolder("Libs");
        assertEquals(View.VISIBLE, libs.findViewById(R.id.subscribeSection).getVisibility());
        // In Libs, add is off and pasting a text file is refused with a toast, so only the
        // folder's own kind of file goes in.
        assertFalse(enabled(libs, R.id.button_add));
        click(libs, R.id.button_paste);
        assertEquals("a.txt is not acceptable for this folder", ShadowToast.getTextOfLatestToast());
        assertFalse(appFile("libs/a.txt").exists());
    }

    @Test
    public void aNewClassMayNotTakeTheNameOfAClassInItsPackage() throws Exception {
        write("src/com.example.demo/Main.java", "class Main {}");
        FolderActivity java = openFolder("Java");
        tap(java, "com.example.demo");
        click(java, R.id.button_add);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Main");
        // A class name already used in the package keeps OK off.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void systemFilesOpenReadOnlyAndBuiltPackagesStayWithoutTheSubscription() throws Exception {
        write(".system/build.txt", "log");
        write(".system/release.apk", "apk");
        FolderActivity system = openFolder("System");
        // The System folder takes no new or imported files.
        assertFalse(enabled(system, R.id.button_add));
        assertFalse(enabled(system, R.id.button_import));
        check(system, "build.txt");
        // A checked text file can be shared but not renamed.
        assertTrue(enabled(system, R.id.button_share));
        assertFalse(enabled(system, R.id.button_rename));
        check(system, "release.apk");
        // Once the package file is checked as well, share and copy turn off.
        assertFalse(enabled(system, R.id.button_share));
        assertFalse(enabled(system, R.id.button_copy));

        tap(system, "build.txt");
        Intent edit = shadowOf(system).getNextStartedActivity();
        // Tapping a system file opens the editor with readOnly set and the file's path.
        assertTrue(edit.getBooleanExtra("readOnly", false));
        assertNotNull(edit.getStringExtra("path"));

        FolderActivity tree = openFolder("Tree");
        // The Tree folder's first row is app.easy.
        assertEquals("app.easy", ((File) Screens.topList(tree).getAdapter().getItem(0)).getName());
    }

    @Test
    public void hostingAndFunctionsFoldersAreTheOnesFirebaseJsonNames() throws Exception {
        Intent intent = new Intent().putExtra("name", Screens.APP);
        FirebaseHostingFolderActivity none = Robolectric.buildActivity(
                FirebaseHostingFolderActivity.class, intent).setup().get();
        // Without firebase.json the hosting folder screen finishes at once and starts
        // ErrorActivity.
        assertTrue("no firebase.json", none.isFinishing());
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        // Hosting names its folder through "public", while functions is an array of objects whose
        // "source" names theirs.
        write("firebase/firebase.json", "{\"hosting\": {\"public\": \"site\"}, \"functions\": [{\"source\": \"fn\"}]}");
        write("firebase/site/index.html", "<p>");
        write("firebase/fn/index.js", "");
        FirebaseHostingFolderActivity hosting = Robolectric.buildActivity(
                FirebaseHostingFolderActivity.class, intent).setup().get();
        assertFalse(hosting.isFinishing());
        // The hosting screen opens on the folder named by "public", firebase/site.
        assertEquals(appFile("firebase/site"), hosting.getCurFolder());
        FirebaseFunctionsFolderActivity functions = Robolectric.buildActivity(
                FirebaseFunctionsFolderActivity.class, new Intent(intent).putExtra("folderName", "fn")).setup().get();
        assertEquals("index.js", ((File) Screens.topList(functions).getAdapter().getItem(0)).getName());
    }
}
