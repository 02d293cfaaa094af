/*
 * Folder screen titled "Functions" whose root path is "firebase/" followed by the launching
 * intent's "folderName" extra, read each time getRootPath is called.
 */
package com.norteren.appbuilder2.ui;

public class FirebaseFunctionsFolderActivity extends FolderActivity {

    @Override
    protected String getTitlePrefix() {
        return "Functions";
    }

    @Override
    protected String getRootPath() {
        return "firebase/" + getIntent().getStringExtra("folderName");
    }

}
