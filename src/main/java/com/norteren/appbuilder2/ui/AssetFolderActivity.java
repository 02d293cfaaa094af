/*
 * Folder screen rooted at the assets path and titled "Assets".
 */
package com.norteren.appbuilder2.ui;

public class AssetFolderActivity extends FolderActivity {
  @Override
  protected String getTitlePrefix() {
    return "Assets";
  }

  @Override
  protected String getRootPath() {
    return "assets";
  }
}
