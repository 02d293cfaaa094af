/*
 * Folder screen titled "Firebase Project Files" whose root path is "firebase".
 */
package com.norteren.appbuilder2.ui;

public class FirebaseFilesActivity extends FolderActivity {
	@Override
	protected String getTitlePrefix() {
		return "Firebase Project Files";
	}

	@Override
	protected String getRootPath() {
		return "firebase";
	}
}
