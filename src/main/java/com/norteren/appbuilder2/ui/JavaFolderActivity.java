/*
 * Browses the app's "src" folder as Java and Kotlin sources. At the root it shows package folders,
 * and inside a folder it shows class files. Add and rename both open JavaPackageDialog with a
 * Bundle of arguments. dialogDone reads the "rename" and "file" keys back from its extra bundle,
 * renames or creates the item, then refreshes the list. A package is stored as one flat folder
 * named by the full dotted name, and new classes take that folder name as their package line.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.app_types_extra.Utils;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.main.ui.JavaPackageDialog;

import java.io.File;
import java.io.IOException;

public class JavaFolderActivity extends FolderActivity {
	@Override
	protected String getTitlePrefix() {
		return "Java Code";
	}

	@Override
	protected String getRootPath() {
		return "src";
	}

	@Override
	protected String getImportType() {
		return "text/x-java";
	}

	@Override
	protected boolean canImport(FolderAdapter folderAdapter) {
		// Importing is allowed only inside a package folder, never at the root.
		return !isRoot();
	}

	@Override
	protected void cmdAdd() {
		JavaPackageDialog dialog = new JavaPackageDialog();
		Bundle args = new Bundle();
		boolean root = isRoot();
		// At the root the default is the app's package name, or "com.aaappps.app" when that is
		// null. Inside a package it is "MyClass".
		String v = root
				? getAppPackage()
				: "MyClass";
		if (v == null) v = "com.aaappps.app";
		args.putString("value", v);
		args.putString("title", root ? "Package Name" : "Class Name");

		args.putString("button", "Create");
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "New");
	}

	@Override
	protected void cmdRenameFile(File file) {
		JavaPackageDialog dialog = new JavaPackageDialog();
		Bundle args = new Bundle();
		boolean root = isRoot();
		String v = file.getName();
		if (root) {
			args.putString("title", "Package Name");
		} else {
			// Drops the extension, e.g. "Main.java" becomes "Main".
			v = v.substring(0, v.lastIndexOf('.'));
			args.putString("title", "Class Name");
		}
		args.putString("value", v);
		args.putBoolean("rename", true);
		args.putString("file", file.toString());

		args.putString("button", "Rename");
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "Rename");
	}

	protected String getAppPackage() {
		AppInfo appInfo = AppInfo.get(getAppName());
		return appInfo.packageName;
	}

	public void dialogDone(String name, Bundle extra) {
		if (extra.getBoolean("rename", false)) {
			File f = new File(extra.getString("file"));
			renameItem(name, f);
		} else createItem(name);
		updateList();
	}

	public void renameItem(String newName, File file) {
		File dest = curFolder.equals(rootFolder)
				? renamePackage(newName, file)
				: renameClass(newName, file);

		FolderAdapter adapter = getCurrentAdapter();
		// Replaces the old file with the new one in the adapter's checked set, so a checked item
		// stays checked after it is renamed.
		adapter.checked.remove(file);
		adapter.checked.add(dest);
	}

	public File renamePackage(String newName, File file) {
		File dest = new File(file.getParentFile(), newName);
		file.renameTo(dest);
		return dest;
	}

	public File renameClass(String newName, File file) {
		// Keeps the old extension. For example, "Foo.kt" renamed to "Bar" becomes "Bar.kt".
		File dest = new File(file.getParentFile(), newName + file.getName().substring(file.getName().lastIndexOf('.')));
		file.renameTo(dest);
		return dest;
	}

	public void createItem(String name) {
		if (curFolder.equals(rootFolder)) createPackage(name); else createClass(name);
	}

	protected void createPackage(String name) {
		// The name is used as a single child, so "com.example.app" makes one folder with dots in
		// its name, not nested folders.
		File pkg = new File(curFolder, name);
		pkg.mkdirs();
	}

	protected void createClass(String name) {
		File file = new File(curFolder, name + ".java");
		// Relies on the flat layout: the folder name is the full package name.
		String content = "package " + curFolder.getName() + ";\n\n" +
				"public class " + name + " {\n\n}\n";
		try {
			IOUtils.writeStringToFile(file, content);
		} catch (IOException e) {
			Toast.makeText(this, "Failed to create the file: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	protected boolean requireSubscription()
	{
		return true;
	}

	protected boolean acceptFile(File f)
	{
		String name = f.getName();
		if (isRoot()) {
			// A root entry counts only if it is a directory with a valid package name. It must
			// hold nothing but .java or .kt files with valid class names, and any subfolder
			// rejects it. A folder whose listing returns null is accepted.
			if (!f.isDirectory() || !Utils.isPackageNameOk(name)) return false;
			File[] files = f.listFiles();
			if (files == null) return true;
			for (File file: files) {
				if (file.isDirectory()) return false;
				String fileName = file.getName();
				if (!fileName.endsWith(".java") && !fileName.endsWith(".kt")) return false;
				String classOrInterfaceName = fileName.substring(0, fileName.lastIndexOf('.'));
				if (!Utils.isClassNameOk(classOrInterfaceName)) return false;
			}
			return true;
		}
		if (!f.isFile()) return false;
		if (!name.endsWith(".java") && !name.endsWith(".kt")) return false;
		String classOrInterfaceName = name.substring(0, name.lastIndexOf('.'));
		return Utils.isClassNameOk(classOrInterfaceName);
	}

	public boolean isNameOk(String name) {
		if (isRoot()) return isPackageNameOk(name);
		else return isClassNameOk(name);
	}

	private boolean isPackageNameOk(String name) {
		return Utils.isPackageNameOk(name)
				&& !new File(curFolder, name).exists();
	}

	private boolean isClassNameOk(String name) {
		// Rejects a name already taken by either a .java or a .kt file, so "Main" fails if Main.kt
		// exists.
		return Utils.isClassNameOk(name)
				&& !new File(curFolder, name + ".java").exists()
				&& !new File(curFolder, name + ".kt").exists();
	}
}
