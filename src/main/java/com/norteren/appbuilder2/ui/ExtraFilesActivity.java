/*
 * A FolderActivity rooted at .extra and titled "Extra Files" that restricts the top level: in the
 * root, adding opens NewFileActivity offering only the "Folder" type, and importing is disabled.
 * Below the root, adding falls back to the base FolderActivity behavior, and importing is allowed.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;

public class ExtraFilesActivity extends FolderActivity {

    private static final String[] folderType = {"Folder"};

    @Override
    protected String getTitlePrefix() {
        return "Extra Files";
    }

    @Override
    protected String getRootPath() {
        return ".extra";
    }

    @Override
    protected void cmdAdd() {
        if (isRoot())
            cmdAddInRoot();
        else super.cmdAdd();
    }

    @Override
    protected boolean canImport(FolderAdapter adapter) {
        return !isRoot();
    }

    private void cmdAddInRoot() {
        Intent intent = new Intent(this, NewFileActivity.class);
        intent.putExtra("folder", curFolder.toString());
        intent.putExtra("types", folderType);
        startActivity(intent);
    }
}
