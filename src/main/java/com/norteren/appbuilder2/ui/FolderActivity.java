/*
 * An abstract Android screen that browses a folder tree under one app's folder and acts on the
 * checked entries of the visible folder. It shows one list view per folder level, stacked in
 * listHolder, and the last child is the folder the user sees. onCreate rebuilds that stack from
 * rootFolder down to curFolder. Tapping a folder pushes a list, while back and the breadcrumbs pop
 * lists, and getCurrentAdapter reads the top list, so curFolder and the top list must change
 * together. Copy and cut put file paths on the system clipboard under a private label, and paste
 * copies or moves them into curFolder. Overwrites and deletes go through ConfirmDialog and come
 * back to onConfirmed, keyed by an "op" string.
 */
package com.norteren.appbuilder2.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.ui.git.file.CommittedFileActivity;
import com.norteren.appbuilder2.ui.main.ui.ConfirmDialog;
import com.norteren.appbuilder2.ui.main.ui.CopyNameDialog;
import com.norteren.appbuilder2.ui.main.ui.FileRenameDialog;
import com.norteren.appbuilder2.ui.subscription.SubscriptionActivity;
import com.norteren.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses supply the title prefix and the root path below the app folder. They may override the
 * can*, acceptFile, convertImportName, getImportType, getFileNamePattern, isFileSelectable and
 * isReadOnly hooks to narrow what each folder allows.
 */
public abstract class FolderActivity extends CommonActivity implements ConfirmAcceptor {

    /**
     * Read from the "name" intent extra. It locates the app folder and is passed on to the run and
     * history screens.
     */
    protected String appName;

    /**
     * Holds one inflated file_list view per folder level from root to current. Every lookup of the
     * current adapter takes its last child.
     */
    protected FrameLayout listHolder;
    /**
     * rootFolder stays fixed for the activity's life. curFolder is the folder of the top list and
     * is also the target of add, import and paste.
     */
    protected File rootFolder;
    protected File curFolder;
    /**
     * Request code that onActivityResult matches to recognise the result of the import picker.
     */
    private static final int RC_IMPORT_FILE = 9433;
    private static final String[] allMimeTypes = {"*/*"};
    /**
     * Label that marks clips made by cmdCopyOrCut. canPaste and cmdPaste compare against it so
     * that other clipboard content is not treated as files.
     */
    private static final String FILES_CLIP_LABEL = "app.files";
    protected LinearLayout breadCrumbs;
    protected HorizontalScrollView breadCrumbsScroll;
    protected ImageButton buttonAdd, buttonImport, buttonRename,
            buttonCopy, buttonCut, buttonPaste, buttonRemove, buttonShare, buttonHistory;
    protected View subscribeSection;
    protected Button subscribeButton;

    /**
     * Used to build the title as "prefix: appName".
     */
    protected abstract String getTitlePrefix();

    /**
     * When this returns true, onCreate wires the subscribe section and onResume shows or hides it.
     * subscribeSection is assigned only in that case.
     */
    protected boolean requireSubscription() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appName = getIntent().getStringExtra("name");

        setActivityLayout(R.layout.activity_folder);
        setTitle(getTitlePrefix() + ": " + appName);

        if (requireSubscription()) {
            subscribeSection = findViewById(R.id.subscribeSection);
            subscribeButton = findViewById(R.id.subscribeButton);
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cmdSubscribe();
                }
            });
        }

        breadCrumbs = findViewById(R.id.breadCrumbs);
        breadCrumbsScroll = findViewById(R.id.breadCrumbsScroll);

        // The root is the app folder joined with getRootPath(). Because of this, subclasses must
        // be able to answer getRootPath during onCreate.
        File appBase = Apps.getAppFolder(appName);
        rootFolder = new File(appBase, getRootPath());
        // After recreation, curFolder comes back from the path that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            curFolder = new File(savedInstanceState.getString("curFolder"));
        } else {
            curFolder = rootFolder;
        }

        listHolder = findViewById(R.id.listHolder);

        setupButtons();

        // The root list is always pushed first, so the bottom of the stack is the root.
        addActualList(rootFolder);

        // Walks from curFolder up through getParentFile until it reaches rootFolder, then pushes
        // the lists in reverse so the deepest folder ends up on top. For root/a/b it collects [b,
        // a] and pushes a, then b.
        if (!curFolder.equals(rootFolder)) {
            File folder = curFolder;
            ArrayList<File> breadCrumbsModel = new ArrayList<>();
            while (!folder.equals(rootFolder)) {
                breadCrumbsModel.add(folder);
                folder = folder.getParentFile();
            }
            for (int i = breadCrumbsModel.size() - 1; i >= 0; i--)
                addActualList(breadCrumbsModel.get(i));
        }

        updateBreadCrumbs();

        // Runs updateButtons from the message queue about 10 ms after onCreate returns, instead of
        // during it.
        listHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateButtons();
            }
        }, 10);

        // Created last; openFile uses this opener for every tap on a file.
        fileOpener = createFileOpener();
    }

    protected abstract String getRootPath();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.run, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.run) {
            cmdRun();
            return true;
        }

        return false;
    }

    protected FileOpener fileOpener;

    /**
     * Hook that lets subclasses supply their own opener.
     */
    protected FileOpener createFileOpener() {
        return new FileOpener(this);
    }

    /**
     * Binds each toolbar button to its cmd method. It must run before updateButtons, which
     * dereferences these fields.
     */
    private void setupButtons() {
        buttonAdd = findViewById(R.id.button_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdAdd();
            }
        });

        buttonImport = findViewById(R.id.button_import);
        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdImport();
            }
        });

        buttonRename = findViewById(R.id.button_rename);
        buttonRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdRename();
            }
        });

        buttonCopy = findViewById(R.id.button_copy);
        buttonCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdCopy();
            }
        });

        buttonCut = findViewById(R.id.button_cut);
        buttonCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdCut();
            }
        });

        buttonPaste = findViewById(R.id.button_paste);
        buttonPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdPaste();
            }
        });

        buttonRemove = findViewById(R.id.button_delete);
        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdRemove();
            }
        });

        buttonShare = findViewById(R.id.button_share);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdShare();
            }
        });

        buttonHistory = findViewById(R.id.button_history);
        buttonHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdHistory();
            }
        });
    }

    public File getCurFolder() {
        return curFolder;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Each button is enabled by its matching can* hook, applied to the adapter of the visible
     * folder.
     */
    protected void updateButtons() {
        FolderAdapter adapter = getCurrentAdapter();
        buttonAdd.setEnabled(canAdd(adapter));
        buttonImport.setEnabled(canImport(adapter));
        buttonRename.setEnabled(canRename(adapter));
        buttonCopy.setEnabled(canCopy(adapter));
        buttonCut.setEnabled(canCut(adapter));
        buttonPaste.setEnabled(canPaste(adapter));
        buttonRemove.setEnabled(canRemove(adapter));
        buttonShare.setEnabled(canShare(adapter));
        buttonHistory.setEnabled(canHistory(adapter));
    }

    protected boolean isRoot() {
        return curFolder.equals(rootFolder);
    }

    protected boolean canAdd(final FolderAdapter adapter) {
        return true;
    }

    protected boolean canImport(final FolderAdapter adapter) {
        return true;
    }

    /**
     * Rename needs exactly one checked entry.
     */
    protected boolean canRename(final FolderAdapter adapter) {
        return adapter.checked.size() == 1;
    }

    protected boolean canCopy(final FolderAdapter adapter) {
        return adapter.checked.size() != 0;
    }

    protected boolean canCut(final FolderAdapter adapter) {
        return adapter.checked.size() != 0;
    }

    /**
     * The adapter argument is ignored here; only the clipboard matters. Paste is enabled only when
     * the primary clip carries FILES_CLIP_LABEL. Any exception while reading the clip, such as a
     * clip without a label, gives false.
     */
    protected boolean canPaste(final FolderAdapter adapter) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clip.hasPrimaryClip())
            try {
                ClipData c = clip.getPrimaryClip();
                return FILES_CLIP_LABEL.equals(c.getDescription().getLabel().toString());
            } catch (Throwable ex) {
            }
        return false;
    }

    protected boolean canRemove(final FolderAdapter adapter) {
        return adapter.checked.size() != 0;
    }

    /**
     * Sharing needs at least one checked entry, and every checked entry must be a file; a single
     * folder in the selection disables it.
     */
    protected boolean canShare(final FolderAdapter adapter) {
        if (adapter.checked.isEmpty())
            return false;
        for (File f : adapter.checked)
            if (f.isDirectory())
                return false;
        return true;
    }

    /**
     * History needs exactly one checked entry, and it must be a regular file.
     */
    protected boolean canHistory(final FolderAdapter adapter) {
        return adapter.checked.size() == 1 && adapter.checked.iterator().next().isFile();
    }

    protected boolean hasChecked() {
        return !getCurrentAdapter().checked.isEmpty();
    }

    /**
     * Unlike addActualList, this also makes the new list current and refreshes the breadcrumbs and
     * buttons.
     */
    private void addList(final File folder) {
        addActualList(folder);
        curFolder = folder;
        updateBreadCrumbs();
        updateButtons();
    }

    /**
     * Inflates a file_list view, gives it an adapter for the folder and adds it on top of
     * listHolder. It does not change curFolder, which lets onCreate push several levels before
     * setting the state once.
     */
    private void addActualList(final File folder) {
        View listLayout = LayoutInflater.from(this)
                .inflate(R.layout.file_list, listHolder, false);
        ListView list_ = (ListView) listLayout.findViewById(R.id.list);

        View noFiles = listLayout.findViewById(R.id.empty);
        list_.setEmptyView(noFiles);

        final FolderAdapter adapter = new FolderAdapter(folder);
        list_.setAdapter(adapter);
        list_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter's sorted snapshot. A tapped directory pushes a
                // new level, and any other entry is opened.
                File f = adapter.list[i];
                if (f.isDirectory()) {
                    addList(f);
                } else {
                    openFile(f);
                }
            }
        });

        listHolder.addView(listLayout);
    }

    /**
     * Each call inserts a separator at index 0 and then this crumb at index 1, so calling from the
     * deepest folder upward yields left-to-right order. For root/a/b the row grows as [sep, b],
     * then [sep, a, sep, b], and updateBreadCrumbs then adds home at 0.
     */
    private void addBreadCrumbItem(final File folder) {
        View layout = LayoutInflater.from(this)
                .inflate(R.layout.bread_crumbs_item, breadCrumbs, false);
        TextView text = layout.findViewById(R.id.itemText);
        text.setText(folder.getName());
        // This is a reference comparison. Only the crumb built from the curFolder object itself is
        // unselected; ancestors come from getParentFile and are new objects, so they are selected.
        text.setSelected(folder != curFolder);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackTo(folder);
            }
        });

        breadCrumbs.addView(LayoutInflater.from(this)
                .inflate(R.layout.bread_crumbs_separator, breadCrumbs, false), 0);

        breadCrumbs.addView(layout, 1);

        // Posted so that the scroll happens after the new crumb is laid out, keeping the deepest
        // crumb in view.
        breadCrumbsScroll.post(new Runnable() {
            @Override
            public void run() {
                breadCrumbsScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Re-reads the visible folder from disk, notifies the list and refreshes the buttons.
     */
    public void updateList() {
        getCurrentAdapter().update();
        updateButtons();
    }

    /**
     * Rebuilds the row from scratch on every call. At the root the row is hidden.
     */
    private void updateBreadCrumbs() {
        breadCrumbs.removeAllViews();
        if (curFolder.equals(rootFolder)) {
            breadCrumbs.setVisibility(View.GONE);
            return;
        }
        breadCrumbs.setVisibility(View.VISIBLE);
        for (File folder = curFolder; !folder.equals(rootFolder); folder = folder.getParentFile()) {
            addBreadCrumbItem(folder);
        }
        View home = LayoutInflater.from(this)
                .inflate(R.layout.bread_crumbs_home, breadCrumbs, false);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackTo(rootFolder);
            }
        });
        breadCrumbs.addView(home, 0);
    }

    /**
     * A semicolon-separated MIME list. For "image/png;image/jpeg", cmdImport sets the intent type
     * to image/png and passes both types as EXTRA_MIME_TYPES.
     */
    protected String getImportType() {
        return "*/*";
    }

    protected void cmdSubscribe() {
        startActivity(new Intent(this, SubscriptionActivity.class));
    }

    protected void cmdAdd() {
        Intent intent = new Intent(this, getNewFileActivity());
        intent.putExtra("folder", curFolder.toString());
        startActivity(intent);
    }

    /**
     * Asks for any number of documents; the chosen URIs come back through onActivityResult.
     */
    protected void cmdImport() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        String types = getImportType();
        String[] iTypes = types.split(";");
        intent.setType(iTypes[0]);
        if (iTypes.length > 1)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, iTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent chooser = Intent.createChooser(intent, "Choose App");
        try {
            startActivityForResult(chooser, RC_IMPORT_FILE);
        } catch (Throwable ex) {
        }
    }

    protected void cmdRename() {
        FolderAdapter adapter = getCurrentAdapter();

        if (adapter.checked.isEmpty())
            return;

        // Takes an arbitrary element of the HashSet; canRename keeps the selection at one, so it
        // is the only one.
        File file = adapter.checked.iterator().next();
        cmdRenameFile(file);
    }

    /**
     * The dialog receives the file path and, if the subclass defines one, a name pattern.
     */
    protected void cmdRenameFile(File file) {
        Bundle args = new Bundle();
        args.putString("file", file.toString());
        String pattern = getFileNamePattern();
        if (pattern != null)
            args.putString("pattern", pattern);
        FileRenameDialog dialog = new FileRenameDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "Rename");
    }

    protected void cmdCopy() {
        cmdCopyOrCut(false);
    }

    protected void cmdCut() {
        cmdCopyOrCut(true);
    }

    /**
     * Builds one clip holding each checked path as a text item; the first item creates the
     * labelled clip and later items are added to it. With nothing checked it returns without
     * touching the clipboard. A cut differs from a copy only by a "cut" flag in the description
     * extras, which cmdPaste reads, and the toast says "Copied" in both cases.
     */
    protected void cmdCopyOrCut(boolean cut) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData c = null;
        for (File file : getCurrentAdapter().checked) {
            ClipData.Item item = new ClipData.Item(file.toString());
            if (c == null) {
                c = new ClipData(FILES_CLIP_LABEL, allMimeTypes, item);
            } else
                c.addItem(item);
        }
        if (c == null)
            return;
        if (cut) {
            PersistableBundle x = new PersistableBundle();
            x.putBoolean("cut", true);
            c.getDescription().setExtras(x);
        }
        clip.setPrimaryClip(c);
        updateButtons();
        Toast.makeText(this, "Copied into clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when parent equals folder or any ancestor of it. For parent root/a and folder
     * root/a/b the walk meets root/a and returns true.
     */
    protected boolean isParent(File parent, File folder) {
        for (File x = folder; x != null; x = x.getParentFile())
            if (x.equals(parent))
                return true;
        return false;
    }

    /**
     * Each clip item is a path. Each item is reported when missing, refused when it is curFolder
     * or one of its ancestors (so a folder cannot be pasted into itself or its own subtree),
     * filtered by acceptFile, and otherwise moved or copied into curFolder.
     */
    protected void cmdPaste() {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clip.hasPrimaryClip()) {
            ClipData c = clip.getPrimaryClip();
            if (!FILES_CLIP_LABEL.equals(c.getDescription().getLabel()))
                return;
            PersistableBundle extras = c.getDescription().getExtras();
            // Without extras the clip is treated as a copy.
            boolean cut = extras != null ? extras.getBoolean("cut", false) : false;
            int itemCount = c.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                CharSequence text = c.getItemAt(i).getText();
                File src = new File(text.toString());
                if (!src.exists()) {
                    Toast.makeText(this, src.getName() + " does not exist", Toast.LENGTH_SHORT).show();
                } else if (isParent(src, curFolder)) {
                    Toast.makeText(this, src.getName() + " cannot be copied or moved here", Toast.LENGTH_SHORT).show();
                } else if (acceptFile(src)) {
                    if (cut)
                        moveFile(src);
                    else
                        copyFile(src);
                } else {
                    Toast.makeText(this, src.getName() + " is not acceptable for this folder", Toast.LENGTH_SHORT).show();
                }
            }
        }
        updateList();
        updateButtons();
    }

    /**
     * The target keeps the source name inside curFolder. An existing target goes through the
     * overwrite dialog, and the move then happens in onConfirmed; otherwise it moves at once.
     */
    protected void moveFile(File file1) {
        File file2 = new File(curFolder, file1.getName());
        if (file2.equals(file1)) {
            Toast.makeText(this, "Cannot move " + file1.getName() + " to itself", Toast.LENGTH_SHORT).show();
        } else if (file2.exists()) {
            confirmOverwrite(file2, file1, "move");
        } else {
            actuallyMoveFile(file1, file2);
        }
    }

    /**
     * Copying onto its own path means pasting into the source's own folder, so the user is asked
     * for a new name instead of being asked to overwrite.
     */
    protected void copyFile(File file1) {
        File file2 = new File(curFolder, file1.getName());
        if (file2.equals(file1)) {
            requestCopyName(file1);
        } else if (file2.exists()) {
            confirmOverwrite(file2, file1, "copy");
        } else {
            actuallyCopyFile(file1, file2);
        }
    }

    protected void requestCopyName(File file1) {
        Bundle args = new Bundle();
        args.putString("file", file1.toString());
        String pattern = getFileNamePattern();
        if (pattern != null)
            args.putString("pattern", pattern);
        CopyNameDialog dialog = new CopyNameDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "CopyName");
    }

    /**
     * Removes any existing target first, whether a file or a folder, then copies a file or a whole
     * folder. If the copy fails, the old target is already gone and only a toast reports the
     * error.
     */
    public void actuallyCopyFile(File file1, File file2) {
        if (file2.isFile())
            file2.delete();
        else if (file2.isDirectory())
            IOUtils.deleteFolder(file2);
        try {
            if (file1.isFile())
                IOUtils.copyFile(file1, file2);
            else
                IOUtils.copyFolder(file1, file2);
        } catch (IOException ex) {
            Toast.makeText(
                    this, "Failed to copy " + file1.getName() + ": " + ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * actuallyCopyFile does not refresh the list; this variant also re-reads the folder and
     * updates the buttons.
     */
    public void copyAndUpdate(File file1, File file2) {
        actuallyCopyFile(file1, file2);
        updateList();
        updateButtons();
    }

    /**
     * Clears the target the same way as the copy, then renames the source onto it.
     */
    private void actuallyMoveFile(File file1, File file2) {
        if (file2.isFile())
            file2.delete();
        else if (file2.isDirectory())
            IOUtils.deleteFolder(file2);
        file1.renameTo(file2);
    }

    /**
     * The src, dst and op arguments are read back by onConfirmed to finish the copy or move;
     * "Skip" leads to onDeclined, which does nothing.
     */
    private void confirmOverwrite(File file2, File file1, String op) {
        Bundle args = new Bundle();
        args.putString("src", file1.toString());
        args.putString("dst", file2.toString());
        args.putString("op", op);
        args.putString("message", file1.getName() + " already exists. Overwrite?");
        args.putString("positive", "Overwrite");
        args.putString("negative", "Skip");
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "Confirm");
    }

    /**
     * Only asks for confirmation; the deletion happens in removeFiles when onConfirmed receives op
     * "remove". With three checked entries the message is "Delete 3 items?".
     */
    protected void cmdRemove() {
        FolderAdapter adapter = getCurrentAdapter();

        int numChecked = adapter.checked.size();
        Bundle args = new Bundle();
        args.putString("message", "Delete " + numChecked + (numChecked == 1 ? " item?" : " items?"));
        args.putString("positive", "Delete");
        args.putString("negative", "Cancel");
        args.putString("op", "remove");
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "Confirm");
    }

    /**
     * null means no pattern is passed to the rename and copy-name dialogs.
     */
    protected String getFileNamePattern() {
        return null;
    }

    protected void cmdShare() {
        FolderAdapter adapter = getCurrentAdapter();
        Intent intent;
        int n = adapter.checked.size();
        if (n == 0)
            return;
        if (n == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            File f = adapter.checked.iterator().next();
            String type = "*/*";
            String fileName = f.getName();

            String[] parts = fileName.split("\\.");
            if (parts.length >= 2) {
                String ext = parts[parts.length - 1];
                String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (typeFromExt != null)
                    type = typeFromExt;
            }
            intent.setType(type);
            // The authority passed to FileProvider is the package name, so a provider must be
            // registered under that authority and cover this path.
            Uri uri = FileProvider.getUriForFile(this, getPackageName(), f);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            ClipData.Item item = new ClipData.Item(uri);
            String[] types = {type};
            // The URI is also put in the clip data so the read grant flag below reaches the
            // receiving app.
            intent.setClipData(new ClipData("files", types, item));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            String[] types = {"*/*"};
            ArrayList<Uri> uris = new ArrayList();
            ClipData c = null;
            for (File f : adapter.checked) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName(), f);
                uris.add(uri);
                ClipData.Item item = new ClipData.Item(uri);
                if (c == null) {
                    c = new ClipData("files", types, item);
                } else
                    c.addItem(item);
            }
            intent.setClipData(c);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // setFlags replaces any other flags; only the read grant is set.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(Intent.createChooser(intent, "Share Files"));
        } catch (Throwable ex) {
        }
    }

    protected void cmdHistory() {
        FolderAdapter adapter = getCurrentAdapter();
        Intent intent = new Intent(this, CommittedFileActivity.class);
        File file = adapter.checked.iterator().next();
        File appFolder = Apps.getAppFolder(appName);
        String sFile = file.toString();
        // Cuts the app folder path and one separator from the file path. For app folder /x/app and
        // file /x/app/src/A.java the path becomes "src/A.java". The file must lie under the app
        // folder, and canHistory guarantees one checked file.
        String path = sFile.substring(appFolder.toString().length() + 1);
        intent.putExtra("path", path);
        intent.putExtra("appName", appName);
        startActivity(intent);
    }

    /**
     * Called from onConfirmed. It deletes each checked file or folder, clears the selection and
     * re-reads the list.
     */
    protected void removeFiles() {
        FolderAdapter adapter = getCurrentAdapter();
        for (File f : adapter.checked) {
            if (f.isFile())
                f.delete();
            else
                IOUtils.deleteFolder(f);
        }
        adapter.checked.clear();
        adapter.update();
        updateButtons();
    }

    /**
     * Moves the selection from the old File to the new one so the renamed entry stays checked
     * after updateList's retainAll.
     */
    public void renameFile(File file1, File file2) {
        FolderAdapter adapter = getCurrentAdapter();
        file1.renameTo(file2);
        adapter.checked.remove(file1);
        adapter.checked.add(file2);
        updateList();
    }

    private void cmdRun() {
        RunActivity.run(this, appName);
    }

    /**
     * Filter for paste; rejected entries get a "not acceptable" toast.
     */
    protected boolean acceptFile(File file) {
        return true;
    }

    /**
     * Lets subclasses rename or reject imported names. A null result makes importFile use "file"
     * plus a number from 0 to 9999.
     */
    protected String convertImportName(String name, String mimetype) {
        return name;
    }

    /**
     * Copies one picked document into curFolder under its display name. An invalid name throws
     * outside the inner try, so the outer catch reports it as "Import failed". An I/O error during
     * the copy deletes the partial file.
     */
    protected void importFile(Uri uri) {
        try {
            DocumentFile file = DocumentFile.fromSingleUri(this, uri);
            String name = file.getName();
            String type = file.getType();
            name = convertImportName(name, type);
            if (name == null)
                name = "file" + ((int) (10000 * Math.random()));
            Log.i("FolderActivity", "name=" + name + ", type=" + type);
            File importedFile = new File(curFolder, name);
            // Names containing ".." or separators could resolve outside curFolder, and those are
            // refused.
            if (!isInside(curFolder, importedFile))
                throw new IOException("Invalid file name: " + name);
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // Creates any parent folders the name implies before writing.
                importedFile.getParentFile().mkdirs();
                IOUtils.copyStream(
                        in, new FileOutputStream(importedFile),
                        true, true);
            } catch (IOException ex) {
                Toast.makeText(this, "Import failed: " + ex.getMessage(),
                        Toast.LENGTH_SHORT).show();
                importedFile.delete();
            }
        } catch (Throwable t) {
            Log.e("FolderActivity", "error", t);
            Toast.makeText(this, "Import failed: " + t.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        updateList();
    }

    /**
     * Compares canonical paths, with the base ending in a separator, so /a/bc is not counted as
     * inside /a/b. The base itself is not counted as inside it either.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Pickers may return one URI in data, several in clip data, or both, and each present URI is
     * imported.
     */
    protected void importFiles(Intent data1) {
        Uri data = data1.getData();
        ClipData clip = data1.getClipData();
        if (data != null)
            importFile(data);
        if (clip != null) {
            int itemCount = clip.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ClipData.Item item = clip.getItemAt(i);
                Uri uri = item.getUri();
                if (uri != null)
                    importFile(uri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_IMPORT_FILE && resultCode == RESULT_OK) {
            importFiles(data);
        }
    }

    @Override
    public void onDismiss(Bundle args) {

    }

    @Override
    public void onConfirmed(Bundle args) {
        String op = args.getString("op");
        if ("remove".equals(op)) {
            removeFiles();
        } else if ("copy".equals(op)) {
            File src = new File(args.getString("src"));
            File dst = new File(args.getString("dst"));
            actuallyCopyFile(src, dst);
        } else if ("move".equals(op)) {
            File src = new File(args.getString("src"));
            File dst = new File(args.getString("dst"));
            actuallyMoveFile(src, dst);
        }
    }

    @Override
    public void onDeclined(Bundle args) {

    }

    @Override
    public void onBackPressed() {
        if (rootFolder.equals(curFolder)) {
            super.onBackPressed();
        } else {
            listHolder.removeViewAt(listHolder.getChildCount() - 1);
            {
                View view = listHolder.getChildAt(listHolder.getChildCount() - 1);
                ListView listView = view.findViewById(R.id.list);
                FolderAdapter adapter = (FolderAdapter) listView.getAdapter();
                curFolder = adapter.folder;
            }
            updateBreadCrumbs();
            updateList();
            updateButtons();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curFolder", curFolder.toString());
        for (int i = 0, n = listHolder.getChildCount(); i < n; i++) {
            View view = listHolder.getChildAt(i);
            ListView listView = view.findViewById(R.id.list);
            FolderAdapter adapter = (FolderAdapter) listView.getAdapter();
            int count = adapter.checked.size();
            if (count == 0)
                continue;
            String[] checked = new String[count];
            int j = 0;
            for (File f : adapter.checked)
                checked[j++] = f.getName();
            outState.putStringArray(adapter.folder.toString(), checked);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (int i = 0, n = listHolder.getChildCount(); i < n; i++) {
            View view = listHolder.getChildAt(i);
            ListView listView = view.findViewById(R.id.list);
            FolderAdapter adapter = (FolderAdapter) listView.getAdapter();
            String[] checked = savedInstanceState.getStringArray(adapter.folder.toString());
            if (checked != null)
                for (String name : checked)
                    adapter.checked.add(new File(adapter.folder, name));
        }
        updateButtons();
    }

    /**
     * The root list is pushed in onCreate, and onBackPressed pops only when curFolder differs from
     * root, so listHolder always has at least one child.
     */
    protected FolderAdapter getCurrentAdapter() {
        View view = listHolder.getChildAt(listHolder.getChildCount() - 1);
        ListView listView = view.findViewById(R.id.list);
        return (FolderAdapter) listView.getAdapter();
    }

    // Drops the topmost lists until the one showing the given folder is on top
    private void goBackTo(File folder) {
        // The loop ends only when the top list shows the folder. Crumbs are made only for folders
        // on the current chain, and the root list sits at the bottom, so a crumb tap always finds
        // its folder.
        while (true) {
            int last = listHolder.getChildCount() - 1;
            ListView listView = listHolder.getChildAt(last).findViewById(R.id.list);
            FolderAdapter adapter = (FolderAdapter) listView.getAdapter();
            if (adapter.folder.equals(folder)) {
                curFolder = folder;
                updateBreadCrumbs();
                updateButtons();
                return;
            }
            listHolder.removeViewAt(last);
        }
    }

    /**
     * The activity class that cmdAdd starts, with curFolder in the "folder" extra.
     */
    protected Class<? extends NewFileActivity> getNewFileActivity() {
        return NewFileActivity.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requireSubscription()) {
            if (Subs.haveSubscription())
                subscribeSection.setVisibility(View.GONE);
            else
                subscribeSection.setVisibility(View.VISIBLE);
        }
        updateList();
        updateButtons();
    }

    /**
     * A hand-written ListAdapter for one folder. list is a sorted snapshot of the folder, and
     * checked is the selection that the activity's can* and cmd methods read. Observers registered
     * by the ListView are told about changes through update.
     */
    class FolderAdapter implements ListAdapter {

        File[] list;
        File folder;
        /**
         * File equality compares path names, so entries must be built the same way as the
         * listFiles results to match.
         */
        Set<File> checked = new HashSet<>();
        Set<DataSetObserver> observers = new HashSet<>();

        FolderAdapter(File folder) {
            this.folder = folder;
            updateList();
        }

        /**
         * listFiles gives null for a non-directory or an I/O error, and that is treated as empty.
         * Folders sort before files, then names compare case-sensitively, so "B.txt" comes before
         * "a.txt". retainAll drops checked entries that no longer exist.
         */
        void updateList() {
            list = folder.listFiles();
            if (list == null)
                list = new File[0];
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() && !f2.isDirectory())
                        return -1;
                    if (!f1.isDirectory() && f2.isDirectory())
                        return 1;
                    return f1.getName().compareTo(f2.getName());
                }
            });
            if (checked.size() != 0)
                checked.retainAll(Arrays.asList(list));
        }

        /**
         * Unlike updateList, this also notifies the ListView so it redraws.
         */
        void update() {
            updateList();
            for (DataSetObserver observer : observers)
                observer.onChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int i) {
            return list[i];
        }

        /**
         * Ids come from name hashes, which matches hasStableIds returning true.
         */
        @Override
        public long getItemId(int i) {
            return list[i].getName().hashCode();
        }

        /**
         * "#.0" gives one decimal; sizeToString only calls this for values of 1 MB and above, so
         * 1572864 bytes shows as "1.5".
         */
        private String formatSize(double size) {
            return new DecimalFormat("#.0").format(size);
        }

        /**
         * 500 gives "500 B". 2560 gives 2.5, truncated to "2 KB". Values of 1048576 and above are
         * shown in MB.
         */
        private String sizeToString(long size) {
            if (size < 1024) {
                return "" + size + " B";
            } else if (size < 1024 * 1024)
                return "" + ((int) (size / 1024.0)) + " KB";
            return formatSize(size / (1024 * 1024.0)) + " MB";
        }

        /**
         * Counts files and non-files separately, for example "3 files, 1 folder". A missing or
         * empty folder yields "empty".
         */
        private String contentCounters1(File folder) {
            int countFiles = 0, countFolders = 0;
            File[] array = folder.listFiles();
            if (array == null || array.length == 0)
                return "empty";
            for (File f : array)
                if (f.isFile())
                    countFiles++;
                else
                    countFolders++;
            String info = "";
            if (countFiles != 0) {
                info += countFiles + (countFiles == 1 ? " file" : " files");
            }
            if (countFolders != 0) {
                if (info.length() != 0)
                    info += ", ";
                info += countFolders + (countFolders == 1 ? " folder" : " folders");
            }
            return info;
        }

        /**
         * Gives only the total, as in "1 item" or "4 items", and "empty" when the folder has no
         * entries or cannot be listed.
         */
        private String contentCounters(File folder) {
            File[] list = folder.listFiles();
            if (list == null || list.length == 0)
                return "empty";
            return list.length + (list.length == 1 ? " item" : " items");
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return list.length == 0;
        }

        /**
         * The extension check is case-sensitive and covers only .png and .jpg.
         */
        private boolean isImageFile(File f) {
            String name = f.getName();
            return name.endsWith(".png") || name.endsWith(".jpg");
        }

        /**
         * Starts one new thread per call to decode the image at 192 by 192, then posts the bitmap
         * back to the UI thread. Errors are swallowed, so the picture stays blank.
         */
        private void setIcon(final File file, final ImageView view) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bm = ImageUtils.decode(file, 192, 192, true);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bm);
                            }
                        });
                    } catch (Throwable t) {
                    }
                }
            })).start();
        }

        /**
         * Ignores the recycled view and inflates a new row each time, so no listener or checkbox
         * state from another row carries over. Folders show an item count and files show their
         * size.
         */
        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            final File file = list[i];
            view = LayoutInflater.from(FolderActivity.this)
                    .inflate(R.layout.folder_item, viewGroup, false);
            ((TextView) view.findViewById(R.id.fileName)).setText(file.getName());
            ((TextView) view.findViewById(R.id.fileDate)).setText(AppBuilder.formatDate(file.lastModified()));
            ((TextView) view.findViewById(R.id.fileSize)).setText(
                    file.isFile()
                            ? sizeToString(file.length())
                            : contentCounters(file));
            ImageView icon = view.findViewById(R.id.icon);
            if (file.isDirectory()) {
                icon.setImageResource(R.drawable.folder);
            } else {
                if (isImageFile(file)) {
                    icon.setVisibility(View.GONE);
                    ImageView pic = view.findViewById(R.id.pic);
                    pic.setVisibility(View.VISIBLE);
                    setIcon(file, pic);
                } else {
                    // it's a document
                    icon.setImageResource(R.drawable.document);
                }
            }
            // setChecked runs before the listener is attached, so restoring the state does not
            // fire onCheckedChanged.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            checkBox.setChecked(checked.contains(file));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b)
                        checked.add(file);
                    else
                        checked.remove(file);
                    updateButtons();
                }
            });
            // Disabled checkboxes keep an entry out of the selection, while a tap still opens it.
            checkBox.setEnabled(isFileSelectable(file));

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Hook that decides per entry whether its checkbox is enabled.
     */
    protected boolean isFileSelectable(File file) {
        return true;
    }

    /**
     * Passed to the file opener to open a file for viewing only.
     */
    protected boolean isReadOnly(File file) {
        return false;
    }

    protected void openFile(File file) {
        fileOpener.openFile(file, isReadOnly(file));
    }
}
