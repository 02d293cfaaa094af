/*
 * Moves each app folder found under the files directory's "Apps" folder into the current app
 * layout, on a background thread. The layout is a view with a message. Each folder is renamed to a
 * fresh name from Apps, or copied and deleted when the rename fails. A shared old keystore is then
 * copied into any app that lacks one. Status text is posted to the UI thread, and at the end a
 * "migrationDone" flag is written to the "ab" preferences.
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.IOException;

/**
 * Migrates apps from the old App Builder
 * to the new App Builder file structure.
 */
public class MigrateFromOldAppBuilderActivity extends CommonActivity {
	int appCount = 0;
	boolean hasErrors;
	private boolean copyKeystore;
	private File ksFile;
	private File pwFile;

	public MigrateFromOldAppBuilderActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migrate);

		Stats.logEvent("migrateFromOld");

		// migrate and doneMigration do file work, so they run off the UI thread. Any throwable is
		// shown as a message and reported instead of crashing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					migrate();
					doneMigration();
				} catch (final Throwable ex) {
					setMessage("Error: " + ex.toString());
					Stats.reportError(ex);
				}
			}
		}).start();
	}

	/**
	 * True only when an "Apps" directory exists and lists at least one entry.
	 */
	public static boolean needToMigrate() {
		File appsFolder = new File(AppBuilder.getAppContext().getFilesDir(), "Apps");
		if (!appsFolder.isDirectory()) return false;
		String[] list = appsFolder.list();
		if ((list == null) || (list.length == 0)) return false;
		return true;
	}

	public void migrate() throws IOException {
		Context context = AppBuilder.getAppContext();
		File root = context.getFilesDir();

		ksFile = new File(root, "Keys/keystore1");
		pwFile = new File(root, "Keys/keystore1.pass");
		// The old keystore is copied only when both the key file and its password file exist.
		copyKeystore = ksFile.isFile() && pwFile.isFile();

		File appsFolder = new File(root, "Apps");
		File[] appFolders = appsFolder.listFiles();
		if (appFolders == null) return;
		for (File appFolder: appFolders) {
			if (!appFolder.isDirectory()) continue;
			appFolder = moveApp(appFolder);
			migrateApp(appFolder);
		}

		File[] afterMove = appsFolder.listFiles();
		// Removes the old "Apps" folder only when nothing is left in it after the moves.
		if ((afterMove == null) || (afterMove.length == 0)) appsFolder.delete();
	}

	private File moveApp(File appFolder) {
		File dest = Apps.getAppFolder(Apps.makeNewAppName(appFolder.getName()));
		// renameTo can fail, for example across file systems, so it falls back to a copy followed
		// by a delete.
		if (!appFolder.renameTo(dest)) {
			try {
				IOUtils.copyFolder(appFolder, dest);
				IOUtils.deleteFolder(appFolder);
			} catch (IOException e) {
				setMessage("Error\n" + e.getMessage());
			}
		}
		return dest;
	}

	private void setMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView tv = findViewById(R.id.message);
				tv.setText(msg);
			}
		});
	}

	private void doneMigration() {
		if (!hasErrors) setMessage("Your apps have been migrated\nto the new version of App Builder.");
		// commit writes the preference synchronously, before this background thread ends.
		AppBuilder.getAppContext().getSharedPreferences("ab", MODE_PRIVATE)
				.edit().putBoolean("migrationDone", true).commit();
	}

	private void migrateApp(File appFolder) throws IOException {
		if (copyKeystore) {
			File keystore = new File(appFolder, "keystore.bks");
			// An app that already has a keystore.bks keeps its own key and password files.
			if (!keystore.isFile()) {
				IOUtils.copyFile(ksFile, keystore);
				IOUtils.copyFile(pwFile, new File(appFolder, "keystore.pass"));
			}
		}
		String appName = appFolder.getName();
		appCount++;
	}
}
