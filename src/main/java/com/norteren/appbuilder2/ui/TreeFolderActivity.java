/*
 * Supplies FolderActivity with the title prefix and the "tree" folder that it browses; everything
 * else is inherited.
 */
package com.norteren.appbuilder2.ui;

/**
 * Browses the app's "tree" folder, which holds the node tree file app.easy.
 */
public class TreeFolderActivity extends FolderActivity {
    @Override
    protected String getTitlePrefix() {
        return "Tree Files";
    }

    @Override
    protected String getRootPath() {
        return "tree";
    }
}
