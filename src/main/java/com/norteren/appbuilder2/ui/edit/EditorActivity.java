/*
 * Hosts a WebView-based text editor and bridges it to Android. The text comes from the file named
 * by the "path" extra or from the "text" extra, and the page receives it through getFileText. The
 * page sends text back through saveText, which rewrites the file when a path was given, and
 * onPause delivers the latest text as a Deliveries result. Toolbar buttons send commands to the
 * page with evaluate. The page reports back through the host methods, updating button state,
 * suggestions, selection and settings, while EditorBottom, Search and Select manage the panels.
 */
package com.norteren.appbuilder2.ui.edit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.databinding.ActivityEditorBinding;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private ActivityEditorBinding binding;
    /**
     * Holds the latest document text, set by loadText and replaced by every saveText. It is null
     * when nothing could be loaded, and then onPause delivers no result.
     */
    private String savedText;
    private ActionMode actionMode;
    private long startTime;
    private SharedPreferences sp;
    private EditorBottom bottom;
    private Search search;
    private Select select;
    /**
     * canUndo through canExpand mirror the editor state last reported to updateState. They start
     * false, so those buttons stay disabled until the page reports.
     */
    private boolean canUndo;
    private boolean canRedo;
    private boolean canCopy;
    private boolean canCollapse;
    private boolean canExpand;
    /**
     * True when the activity is recreated from a saved state; the page reads it through
     * needRestoreState.
     */
    private boolean needRestoreState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start is logged, not a recreation from saved state.
        if (savedInstanceState == null) {
            Stats.logEvent("edit", "readOnly", isReadOnly(), "type",
                    getFileType(), "fileName", Stats.limit(getFileName()));
        }

        try {
            binding = ActivityEditorBinding.inflate(getLayoutInflater(), null, false);
        } catch (java.lang.Throwable ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setContentView(binding.getRoot());

        needRestoreState = savedInstanceState != null;

        sp = getSharedPreferences("editorSettings", Context.MODE_PRIVATE);
        // A change to any key in editorSettings makes the page run updateSettings().
        sp.registerOnSharedPreferenceChangeListener(this);
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setTextZoom(100);
        binding.webView.setRewriteAssetUrls(false);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // host.
        binding.webView.addJavascriptInterface(this, "host");
        binding.webView.loadUrl("file:///android_asset/editorA/editor.html");

        binding.undo.setOnClickListener(v -> cmdUndo());
        binding.redo.setOnClickListener(v -> cmdRedo());
        binding.settings.setOnClickListener(v -> cmdSettings());
        binding.copy.setOnClickListener(v -> cmdCopy());
        binding.cut.setOnClickListener(v -> cmdCut());
        binding.paste.setOnClickListener(v -> cmdPaste());
        binding.indent.setOnClickListener(v -> cmdIndent());
        binding.outdent.setOnClickListener(v -> cmdOutdent());
        binding.collapseAll.setOnClickListener(v -> cmdCollapseAll());
        binding.expandAll.setOnClickListener(v -> cmdExpandAll());
        binding.search.setOnClickListener(v -> toggleSearch());
        binding.select.setOnClickListener(v -> toggleSelect());
        // getFileText hands this value to the page, so a null here stays null until the page calls
        // saveText.
        savedText = loadText();
        updateButtons();
        if (isReadOnly())
            Toast.makeText(this, "Read-only mode", Toast.LENGTH_SHORT).show();

        // The panel helpers are built last, and the EditorBottom constructor also installs the
        // keyboard-detection listener on the layout root.
        bottom = new EditorBottom(binding);
        search = new Search(binding);
        select = new Select(binding, this);
    }

    /**
     * A "path" extra takes precedence over "text". An unreadable file is reported and yields null,
     * and so does an intent with neither extra.
     */
    private String loadText() {
        final Intent intent = getIntent();
        if (intent.hasExtra("path")) {
            try {
                String path = intent.getStringExtra("path");
                return IOUtils.readFileToString(path);
            } catch (IOException e) {
                Stats.reportError(e);
                return null;
            }
        } else if (intent.hasExtra("text")) {
            return intent.getStringExtra("text");
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        updateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counts whole seconds since the last onResume, so 95,400 ms on screen reports 95.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        Stats.reportScreenTime(getClass().getSimpleName(), duration);
        // Every pause delivers the current text to the target named by the "event" extra. Nothing
        // is sent unless both the text and that extra are present.
        if (savedText != null) {
            Intent resultIntent = getIntent();
            String targetjsId = resultIntent.getStringExtra("event");
            if (targetjsId != null) {
                Deliveries.Result result = new Deliveries.Result();
                result.targetId = targetjsId;
                result.data = this.savedText;
                Deliveries.deliverResult(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateButtons() {
        binding.undo.setEnabled(canUndo);
        binding.redo.setEnabled(canRedo);
        binding.copy.setEnabled(canCopy);
        // Cut additionally requires a writable document.
        binding.cut.setEnabled(canCopy && !isReadOnly());
        // Paste follows the live clipboard content, which is read again on each refresh.
        binding.paste.setEnabled(canPaste());
        binding.collapseAll.setEnabled(canCollapse);
        binding.expandAll.setEnabled(canExpand);
    }

    private boolean canPaste() {
        try {
            String s = getClipboardText();
            return s != null && s.length() != 0;
        } catch (Throwable ex) {
            return false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        binding.webView.evaluate("updateSettings()");
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Only the first action mode started while the WebView or nothing has focus is captured,
        // and its menu is emptied. onActionModeFinished clears actionMode so that the next mode
        // can be captured.
        if (getCurrentFocus() == binding.webView || getCurrentFocus() == null)
            if (actionMode == null) {
                actionMode = mode;
                mode.getMenu().clear();
            }
        super.onActionModeStarted(mode);
    }

    public void actionCopy(MenuItem item) {
        // The captured action mode is finished before the page runs the command.
        if (actionMode != null)
            actionMode.finish();
        binding.webView.evaluate("cmdCopy()");
    }

    public void actionPaste(MenuItem item) {
        if (actionMode != null)
            actionMode.finish();
        binding.webView.evaluate("cmdPaste()");
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        actionMode = null;
        super.onActionModeFinished(mode);
    }

    private void logCmd(String cmd) {
        // The event name is "editorCmd" plus the command, logged with the text length, or 0 when
        // no text is loaded.
        Stats.logEvent("editorCmd" + cmd, "textLength", savedText == null ? 0 : savedText.length());
    }

    private void cmdSettings() {
        logCmd("Settings");
        startActivity(new Intent(this, EditorSettings.class));
    }

    private void cmdUndo() {
        logCmd("Undo");
        binding.webView.evaluate("undo()");
    }

    private void cmdRedo() {
        logCmd("Redo");
        binding.webView.evaluate("redo()");
    }

    private void cmdCopy() {
        logCmd("Copy");
        binding.webView.evaluate("cmdCopy()");
    }

    private void cmdCut() {
        logCmd("Cut");
        binding.webView.evaluate("cmdCut()");
    }

    private void cmdPaste() {
        logCmd("Paste");
        binding.webView.evaluate("cmdPaste()");
    }

    private void cmdIndent() {
        logCmd("Indent");
        binding.webView.evaluate("cmdIndent()");
    }

    private void cmdOutdent() {
        logCmd("Outdent");
        binding.webView.evaluate("cmdOutdent()");
    }

    private void cmdCollapseAll() {
        logCmd("CollapseAll");
        binding.webView.evaluate("cmdCollapseAll()");
    }

    private void cmdExpandAll() {
        logCmd("ExpandAll");
        binding.webView.evaluate("cmdExpandAll()");
    }

    private void toggleSelect() {
        logCmd("ToggleSelect");
        // Selection and search are not shown together: this hides the bottom area and the keyboard
        // first, and toggleSearch hides selection first.
        bottom.hide();
        EditorBottom.hideKeyboard(binding.searchEdit);
        select.showOrHide();
    }

    private void toggleSearch() {
        logCmd("ToggleSearch");
        select.hide();
        bottom.toggleSearch();
    }

    public String getFileName() {
        String path = getIntent().getStringExtra("path");
        // Returns only the last path segment, or null when the text came from the "text" extra.
        if (path != null)
            return new File(path).getName();
        else
            return null;
    }

    @JavascriptInterface
    public String getFileText() {
        return savedText;
    }

    @JavascriptInterface
    public String getFileType() {
        Intent intent = getIntent();
        if (intent.hasExtra("path")) {
            String path = intent.getStringExtra("path");
            // Takes everything after the last dot, so "/a/b/main.js" gives "js". A path without a
            // dot comes back whole, because lastIndexOf returns -1.
            return path.substring(path.lastIndexOf('.') + 1);
        } else if (intent.hasExtra("type"))
            return intent.getStringExtra("type");
        else
            return "js";
    }

    @JavascriptInterface
    public int getLineNo() {
        Intent intent = getIntent();
        if (intent.hasExtra("line")) {
            // Converts the 1-based "line" extra to 0-based, so 12 becomes 11. Without the extra
            // the result is -1, and a value that is not an int reads as 0 and also yields -1.
            return intent.getIntExtra("line", 0) - 1;
        } else
            return -1;
    }

    @JavascriptInterface
    public String getSettings() {
        try {
            // Builds the settings as JSON with defaults: fontSize is kept as a string and tabSize
            // as an int. A JSONException returns null.
            JSONObject o = new JSONObject();
            String defaultTheme = getResources().getString(R.string.defaultTheme);
            o.put("theme", sp.getString("theme", defaultTheme));
            o.put("fontSize", sp.getString("fontSize", "14"));
            o.put("tabSize", sp.getInt("tabSize", 2));
            o.put("lineNumbers", sp.getBoolean("lineNumbers", true));
            o.put("lineWrapping", sp.getBoolean("lineWrapping", false));
            o.put("showSuggestions", sp.getBoolean("showSuggestions", true));
            return o.toString();
        } catch (JSONException ex) {
            return null;
        }
    }

    @JavascriptInterface
    public void updateState(
            boolean canUndo,
            boolean canRedo,
            boolean canCopy,
            boolean canCollapse,
            boolean canExpand) {
        // Page scripts call this on a WebView background thread, so the fields are stored here and
        // the buttons are refreshed through runOnUiThread.
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.canCopy = canCopy;
        this.canCollapse = canCollapse;
        this.canExpand = canExpand;
        runOnUiThread(() -> {
            updateButtons();
        });
    }

    @JavascriptInterface
    public void showSuggestions(String[] suggestions) {
        // isSearchActive always returns false, so no suggestions are dropped here.
        if (isSearchActive())
            return;
        runOnUiThread(() -> {
            bottom.showSuggestions(suggestions);
        });
    }

    @JavascriptInterface
    public void hideSuggestions() {
        runOnUiThread(() -> {
            // Clears the inner suggestions container, whereas EditorBottom hides its scroll
            // wrapper.
            binding.suggestions.setVisibility(View.GONE);
            binding.suggestions.removeAllViews();
        });
    }

    @JavascriptInterface
    public boolean isDarkTheme() {
        Resources resources = getResources();
        // Tests the night bit of the configuration's UI mode.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0;
    }

    @JavascriptInterface
    public void saveText(String text) {
        // The text is kept even when writing the file fails. The failure is reported, and the same
        // text still goes out on the next pause.
        savedText = text;
        Intent intent = getIntent();
        if (intent.hasExtra("path")) {
            try {
                String path = intent.getStringExtra("path");
                IOUtils.writeStringToFile(path, text);
            } catch (IOException e) {
                Stats.reportError(e);
            }
        }
    }

    @JavascriptInterface
    public boolean isReadOnly() {
        return getIntent().getBooleanExtra("readOnly", false);
    }

    @JavascriptInterface
    public String getClipboardText() {
        ClipboardManager clipboard = getSystemService(ClipboardManager.class);
        // A clipboard without text gives null, which canPaste treats as nothing to paste.
        CharSequence sequence = clipboard.getText();
        if (sequence == null)
            return null;
        else
            return sequence.toString();
    }

    @JavascriptInterface
    public void setClipboardText(String text) {
        ClipboardManager clipboard = getSystemService(ClipboardManager.class);
        clipboard.setText(text);
        runOnUiThread(() -> {
            // Refreshes the buttons so that Paste reflects the new clipboard content.
            updateButtons();
        });
    }

    @JavascriptInterface
    public void exit() {
        finish();
    }

    @JavascriptInterface
    public void buzz() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms, and only on devices that have a vibrator.
        if (v.hasVibrator())
            v.vibrate(200);
    }

    @JavascriptInterface
    public boolean isSearchActive() {
        // The search flags reported to the page are fixed: no active search and no case, regex or
        // whole-word matching. Only the search and replace texts come from Search.
        return false;
    }

    @JavascriptInterface
    public String getSearchText() {
        return search.searchText;
    }

    @JavascriptInterface
    public String getReplaceText() {
        return search.replaceText;
    }

    @JavascriptInterface
    public boolean isSearchCase() {
        return false;
    }

    @JavascriptInterface
    public boolean isSearchRegex() {
        return false;
    }

    @JavascriptInterface
    public boolean isSearchWord() {
        return false;
    }

    @JavascriptInterface
    public void updateSelection(int startLine, int startChar, int endLine, int endChar) {
        // Passed straight to Select on the calling thread.
        select.updateSelection(startLine, startChar, endLine, endChar);
    }

    @JavascriptInterface
    public boolean needRestoreState() {
        return needRestoreState;
    }
}
