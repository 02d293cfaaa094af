/*
 * Shows the stored versions of one app file next to the content of the selected version, in the
 * versions and fileContent containers. onCreate classifies the file by extension. On a fresh start
 * it deletes the old shared copy and asks the view model for the file's version list and, when a
 * commit was passed in, for that commit. The history fragment then calls loadContent for the
 * chosen version, and the fileContent callback picks a text, image, app-tree or external-viewer
 * fragment. Share and revert act on the copy in the shared folder, and a successful revert sets
 * RESULT_OK for the caller.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.git.FileVersionInfo;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommittedFileActivity extends CommonActivity {
    private String path;
    String appName;
    private File appFolder;
    AppInfo appInfo;
    CommittedFileViewModel model;
    private boolean isImage;
    private boolean isTextFile;
    private boolean saveToFile;
    private boolean isEasy;
    private String commit;

    /**
     * Extensions are compared after getExtension lower-cases them, so "JSON" matches, but the
     * entries here must stay lower case.
     */
    private static String[] textExtensions = { "txt", "json", "html", "js", "css", "xml", "java", "kt", "kts" };
    private static String[] imageExtensions = { "png", "jpg" };
    private static final Set<String> textExtSet = new HashSet<>(Arrays.asList(textExtensions));
    private static final Set<String> imageExtSet = new HashSet<>(Arrays.asList(imageExtensions));

    /**
     * Returns the text after the last dot, lower-cased; for example, "res/Logo.PNG" gives "png". A
     * path with no dot, or whose only dot is the first character as in ".gitignore", gives "".
     */
    private static String getExtension(String path) {
        int i = path.lastIndexOf('.');
        if (i > 0) {
            return path.substring(i + 1).toLowerCase();
        } else {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to cancelled, so the caller sees RESULT_OK only after onActivityResult reports
        // a successful revert.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        String ext = getExtension(path);
        isTextFile = textExtSet.contains(ext);
        // Text takes priority over image. For "app.easy" neither text nor image matches, so the
        // easy flag below decides the viewer.
        isImage = !isTextFile && imageExtSet.contains(ext);
        isEasy = "easy".equals(ext);
        saveToFile = !isTextFile && !isImage;

        appName = intent.getStringExtra("appName");
        appInfo = AppInfo.get(appName);
        // When the extra is absent, commit stays null, and both the commit request and
        // preselection in the history fragment are skipped.
        if (intent.hasExtra("commit")) {
            commit = intent.getStringExtra("commit");
        }
        appFolder = appInfo.appFolder;
        model = new ViewModelProvider(this).get(CommittedFileViewModel.class);
        setActivityLayout(R.layout.activity_committed_file);
        setTitle("File History: " + path);
        // Only on first creation: a copy left from an earlier visit is removed, and the requests
        // start once. After rotation the view model still holds their results.
        if (savedInstanceState == null) {
            setFragment(R.id.versions, new WaitFragment());
            setFragment(R.id.fileContent, new WaitFragment());
            File sharedFile = getSharedFile();
            if (sharedFile.exists()) sharedFile.delete();
            model.versions(appName, path);
            if (commit != null) {
                model.fileCommit(appName, commit, path);
            }
        }

        // If a restored history fragment is already in place, it is left alone so that its saved
        // selection survives. Otherwise the callback installs the fragment once the versions
        // arrive.
        if (!isFragmentOfType(R.id.versions, CommittedFileHistoryFragment.class)) {
            model.versions.setCallback(new FutureCallback<List<FileVersionInfo>>() {
                @Override
                public void onSuccess(List<FileVersionInfo> result) {
                    Log.i("CommittedFileActivity", "versions.onSuccess");
                    // An empty history shows a message and blanks the content pane, since no
                    // version will be selected and loaded.
                    if (result.isEmpty()) {
                        setFragment(R.id.versions, MessageFragment.create("No history for this file"));
                        setFragment(R.id.fileContent, MessageFragment.create(""));
                    }
                    else {
                        Fragment historyFragment = new CommittedFileHistoryFragment();
                        // Passing the commit lets the history fragment select that version instead
                        // of the first row.
                        if (commit != null) {
                            Bundle args = new Bundle();
                            args.putString("commit", commit);
                            historyFragment.setArguments(args);
                        }
                        setFragment(R.id.versions, historyFragment);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    setFragment(R.id.versions, ErrorFragment.create(throwable));
                }
            });
        }
        // Registered on every creation, because each selection made through loadContent starts a
        // new content request whose result must replace the wait screen.
        model.fileContent.setCallback(new FutureCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                Log.i("CommittedFileActivity", "fileContent.onSuccess");
                Fragment fragment;
                // Each content fragment reads the model or the shared file itself; the bytes are
                // not handed over here.
                if (isTextFile) {
                    fragment = new CommittedFileTextFragment();
                } else if (isImage) {
                    fragment = new CommittedFileImageFragment();
                } else if (isEasy) {
                    fragment = new CommittedFileAppTreeFragment();
                } else {
                    fragment = getFragmentForExternalViewer();
                }
                setFragment(R.id.fileContent, fragment);
            }

            @Override
            public void onFailure(Throwable throwable) {
                setFragment(R.id.fileContent, ErrorFragment.create(throwable));
            }
        });
    }

    private File getSharedFolder() {
        return new File(getExternalFilesDir(null), "shared");
    }

    public File getSharedFile() {
        return new File(getSharedFolder(), new File(path).getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.committed_file, menu);
        return true;
    }

    private static final int RC_REVERT = 101;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share and revert both need the fetched copy, so they are enabled only while it exists as
        // a regular file.
        boolean fileExists = getSharedFile().isFile();
        MenuItem shareItem = menu.findItem(R.id.share);
        shareItem.setEnabled(fileExists);
        setIconTint(shareItem);
        MenuItem revertItem = menu.findItem(R.id.revert);
        revertItem.setEnabled(fileExists);
        setIconTint(revertItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share: cmdShare(); return true;
            case R.id.revert: cmdRevert(); return true;
            default: return false;
        }
    }

    /**
     * Starts RevertFileActivity with the fetched copy as src and the live file inside the app
     * folder as dst, and waits for its result under RC_REVERT.
     */
    private void cmdRevert() {
        Intent intent = new Intent(this, RevertFileActivity.class);
        intent.putExtra("appName", appName);
        intent.putExtra("path", path);
        intent.putExtra("src", getSharedFile().toString());
        intent.putExtra("dst", new File(appFolder, path).toString());
        startActivityForResult(intent, RC_REVERT);
    }

    /**
     * Shares the copy through a FileProvider URI whose authority is the package name, granting
     * read access. The intent is sent only if some app resolves it, and any throwable from
     * starting it is caught with no further action.
     */
    private void cmdShare() {
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), getSharedFile());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivity(intent);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Called by the history fragment with a version id. It shows a wait screen, deletes the
     * previous copy so that no stale content stays, and then requests the new content with the
     * shared file as target.
     */
    public void loadContent(String id) {
        setFragment(R.id.fileContent, new WaitFragment());
        File file = getSharedFile();
        file.delete();
        model.fileContent(appName, id, file);
    }

    /**
     * Used for types with no in-app viewer. If any app can handle ACTION_VIEW for the copy's URI,
     * NotOpenableFragment receives that URI as its "uri" argument; otherwise a plain message is
     * shown.
     */
    private Fragment getFragmentForExternalViewer() {
        File file = getSharedFile();
        Fragment fragment;
        Bundle args = new Bundle();
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        if (new Intent(Intent.ACTION_VIEW, uri).resolveActivity(getPackageManager()) != null) {
            fragment = new NotOpenableFragment();
            args.putString("uri", uri.toString());
            fragment.setArguments(args);
        } else {
            fragment = MessageFragment.create("Cannot view this file");
        }
        return fragment;
    }

    /**
     * Lets content fragments, such as the app tree when parsing fails, put an error screen in the
     * content pane, passing the throwable as a serializable "error" argument.
     */
    public void onFileContentError(Throwable error) {
        Fragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putSerializable("error", error);
        fragment.setArguments(args);
        setFragment(R.id.fileContent, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_REVERT:
                // Only a successful revert changes this activity's result; any other outcome keeps
                // the default set in onCreate.
                if (resultCode == RESULT_OK) setResult(RESULT_OK);
        }
    }
}
