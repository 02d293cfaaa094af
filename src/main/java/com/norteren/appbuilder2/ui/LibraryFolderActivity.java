/*
 * Browses the app's "libs" folder and lists only .aar, .jar and .class files. Adding new items is
 * turned off, and the import type is a semicolon-joined list of archive and class MIME types.
 */
package com.norteren.appbuilder2.ui;

import java.io.File;

public class LibraryFolderActivity extends FolderActivity {
	@Override
	protected String getRootPath() {
		return "libs";
	}

	@Override
	protected String getTitlePrefix() {
		return "Libraries";
	}

	@Override
	protected String getImportType() {
		return "application/java-archive;application/octet-stream;application/java-byte-code;application/x-java-class";
	}

	protected boolean acceptFile(File f)
	{
		if (f.isFile()) {
			String name = f.getName();
			if (name.endsWith(".aar") || name.endsWith(".jar") || name.endsWith(".class")) return true;
		}
		return false;
	}


	protected boolean canAdd(FolderAdapter adapter) {
		return false;
	}

	protected boolean requireSubscription()
	{
		return true;
	}
}
