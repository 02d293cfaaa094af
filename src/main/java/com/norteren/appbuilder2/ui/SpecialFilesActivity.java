/*
 * Supplies FolderActivity with the title prefix and the "special" folder path that it browses.
 */
package com.norteren.appbuilder2.ui;

/**
 * Browses the app's "special" folder, where files such as the release keystore are kept.
 */
public class SpecialFilesActivity extends FolderActivity {
    @Override
    protected String getTitlePrefix() {
        return "Special Files";
    }

    @Override
    protected String getRootPath() {
        return "special";
    }
}
