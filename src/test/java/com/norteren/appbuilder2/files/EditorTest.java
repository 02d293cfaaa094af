/*
 * Robolectric tests of the file editor. EditorActivity loads editorA/editor.html into a WebView
 * and is also the page's host object, so tests call its host methods directly and read the script
 * the page was last asked to run. One test compares, by source text, the page's functions with the
 * calls the editor makes to it, and the page's host calls with what the host offers. Others cover
 * editor settings, the external-editor setting that sends files out with ACTION_EDIT, and editing
 * an InlineScript from the app tree.
 */
package com.norteren.appbuilder2.files;

import static com.norteren.appbuilder2.files.Screens.appFile;
import static com.norteren.appbuilder2.files.Screens.click;
import static com.norteren.appbuilder2.Start.follow;
import static com.norteren.appbuilder2.Start.idle;
import static com.norteren.appbuilder2.files.Screens.openFolder;
import static com.norteren.appbuilder2.files.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.norteren.appbuilder2.Start;
import com.norteren.ab.AdvancedWebView;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.app_types.InlineScript;
import com.norteren.appbuilder2.app_types.app.Features;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.FolderActivity;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.appbuilder2.ui.app.ops.Operation;
import com.norteren.appbuilder2.ui.edit.EditorActivity;
import com.norteren.appbuilder2.ui.edit.EditorSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The setting outlives a test, so the external editor is turned off after every test,
     * including one that fails midway.
     */
    @After
    public void internalEditor() {
        Settings.setUseExternalEditor(false);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Makes the app, writes text into a file in its assets folder and opens the Assets folder
     * screen that lists it.
     */
    private static FolderActivity assetsWith(String name, String text) throws Exception {
        Screens.createApp();
        File f = appFile("assets/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return openFolder("Assets");
    }

    private static ShadowWebView page(EditorActivity editor) {
        return shadowOf((AdvancedWebView) editor.findViewById(R.id.webView));
    }

    @Test
    public void aTextFileOpensInTheEditorAndIsSavedFromThePage() throws Exception {
        FolderActivity assets = assetsWith("notes.txt", "hello");
        tap(assets, "notes.txt");
        EditorActivity editor = follow(assets);
        ShadowWebView page = page(editor);
        assertEquals("file:///android_asset/editorA/editor.html", page.getLastLoadedUrl());
        EditorActivity host = (EditorActivity) page.getJavascriptInterface("host");
        assertEquals("hello", host.getFileText());
        assertEquals("txt", host.getFileType());
        assertFalse(host.isReadOnly());
        // -1 is the line number when the file is opened by a tap, with no line to go to.
        assertEquals(-1, host.getLineNo());

        assertFalse(editor.findViewById(R.id.undo).isEnabled());
        // saveText writes the file at once; updateState with true as its first argument is what
        // enables Undo here, and idle lets the button change run.
        host.saveText("hello world");
        host.updateState(true, false, false, false, false);
        idle();
        assertEquals("hello world", read(appFile("assets/notes.txt")));
        assertTrue(editor.findViewById(R.id.undo).isEnabled());
        click(editor, R.id.undo);
        assertEquals("undo()", page.getLastEvaluatedJavascript());

        // setClipboardText enables Paste after idle; Paste asks the page to run cmdPaste(), and
        // the host still returns the copied text.
        host.setClipboardText("copied");
        idle();
        assertTrue(editor.findViewById(R.id.paste).isEnabled());
        click(editor, R.id.paste);
        assertEquals("cmdPaste()", page.getLastEvaluatedJavascript());
        assertEquals("copied", host.getClipboardText());
    }

    @Test
    public void thePageHasEveryFunctionTheEditorRunsAndCallsOnlyWhatTheEditorOffers() throws Exception {
        String page;
        try (InputStream in = InstrumentationRegistry.getInstrumentation().getTargetContext()
                .getAssets().open("editorA/editor.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Set<String> defined = new HashSet<>();
        // Collects every name the page declares as function name(.
        Matcher m = Pattern.compile("function (\\w+)\\(").matcher(page);
        while (m.find())
            defined.add(m.group(1));
        // Reads the editor package's Java sources from the working directory; every
        // evaluate("name( call in them must name a page function. More than 30 calls must be
        // found, so a wrong path or pattern can't pass by checking nothing.
        File edit = new File("src/main/java/com/norteren/appbuilder2/ui/edit");
        Pattern call = Pattern.compile("evaluate\\s*\\(\\s*\"(\\w+)\\(");
        int calls = 0;
        for (File f : edit.listFiles()) {
            m = call.matcher(read(f));
            while (m.find()) {
                calls++;
                assertTrue(f.getName() + " runs " + m.group(1), defined.contains(m.group(1)));
            }
        }
        assertTrue(calls > 30);

        // The other direction: each host.name( in the page must be a public EditorActivity method
        // marked @JavascriptInterface.
        Set<String> offered = new HashSet<>();
        for (Method method : EditorActivity.class.getMethods())
            if (method.isAnnotationPresent(JavascriptInterface.class))
                offered.add(method.getName());
        m = Pattern.compile("host\\.(\\w+)\\(").matcher(page);
        while (m.find())
            assertTrue("page calls host." + m.group(1), offered.contains(m.group(1)));
    }

    @Test
    public void editorSettingsReachThePage() throws Exception {
        FolderActivity assets = assetsWith("a.js", "x");
        tap(assets, "a.js");
        EditorActivity editor = follow(assets);
        EditorActivity host = (EditorActivity) page(editor).getJavascriptInterface("host");
        // The defaults the page reads: line numbers on, theme Chrome, tab size 2.
        JSONObject settings = new JSONObject(host.getSettings());
        assertTrue(settings.getBoolean("lineNumbers"));
        assertEquals("Chrome", settings.getString("theme"));
        assertEquals(2, settings.getInt("tabSize"));

        click(editor, R.id.settings);
        EditorSettings screen = follow(editor);
        ((CheckBox) screen.findViewById(R.id.lineNumbers)).performClick();
        idle();
        assertFalse(new JSONObject(host.getSettings()).getBoolean("lineNumbers"));
        assertEquals("updateSettings()", page(editor).getLastEvaluatedJavascript());
    }

    @Test
    public void theExternalEditorSettingSendsFilesOutToEdit() throws Exception {
        FolderActivity assets = assetsWith("a.txt", "x");
        Settings.setUseExternalEditor(true);
        tap(assets, "a.txt");
        // With the external editor on, a text file goes out as ACTION_EDIT on a content URI, typed
        // text/plain, with write permission granted.
        Intent edit = shadowOf(assets).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("content", edit.getData().getScheme());
        assertEquals("text/plain", edit.getType());
        assertTrue((edit.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        Files.write(appFile("assets/pic.png").toPath(), new byte[] {1});
        // Resumed so the folder screen lists the new pic.png before it is tapped.
        Start.resume(assets);
        tap(assets, "pic.png");
        // An image's ACTION_EDIT rides inside the started intent's EXTRA_INTENT, and its
        // MediaStore.EXTRA_OUTPUT is the same URI as its data.
        Intent image = shadowOf(assets).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, image.getAction());
        assertEquals("image/*", image.getType());
        assertEquals(image.getData(), image.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
    }

    /** What the tree shows the nodes through; the tree's edit button runs the selected node's cmdEdit. */
    private static AppViewer treeOn(AppCompatActivity activity) {
        // Only getActivity returns something; every other method does nothing or returns null,
        // which is all this test's cmdEdit calls need.
        return new AppViewer() {
            public void invalidate() {
            }

            public void execute(Operation op) {
            }

            public CommonNode getSelectedNode() {
                return null;
            }

            public void selectNode(CommonNode node) {
            }

            public AppCompatActivity getActivity() {
                return activity;
            }

            public void openSelectDialog(CommonNode node, String fieldName, Bundle params) {
            }

            public void invalidateButtons() {
            }

            public View getView(CommonNode node) {
                return null;
            }
        };
    }

    @Test
    public void anInlineScriptOpensFromTheTreeAndItsSavedCodeIsTakenBack() throws Exception {
        Screens.createApp();
        AppCompatActivity home = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("name", Screens.APP)).setup().get();
        // Built on treeOn(home), so the editor is started from the home activity.
        EasyApp app = new EasyApp(treeOn(home), Screens.APP, null);
        Set<Features> features = new HashSet<>();
        app.collectNodesOfType(Features.class, features);
        InlineScript script = CommonNode.create(InlineScript.class, null, app);
        // Adds the script to the Features node the set's iterator returns first, then saves so the
        // app on disk holds the node.
        features.iterator().next().add(script);
        app.ensureSaved();

        script.cmdEdit();
        EditorActivity editor = follow(home);
        EditorActivity host = (EditorActivity) page(editor).getJavascriptInterface("host");
        assertEquals("js", host.getFileType());
        host.saveText("alert(1);");

        // Loading the app again from disk and finding the script by its id shows that saveText
        // stored the code in the node.
        EasyApp again = new EasyApp(null, Screens.APP, null);
        InlineScript loaded = (InlineScript) again.findNodeById((int) script.getId());
        assertEquals("alert(1);", loaded.getCardValue());

        // The same cmdEdit with the external editor on sends the script out typed text/javascript.
        Settings.setUseExternalEditor(true);
        script.cmdEdit();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("text/javascript", edit.getType());
    }
}
