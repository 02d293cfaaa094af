/*
 * Maps an app key to its debug files in the "debugFiles" folder under external files. Key "demo",
 * for example, gives "demo.console.txt" and "demo.logcat.txt". These files are wrapped as
 * DebugFile objects for the debug pages.
 */
package com.norteren.appbuilder2.ui.debug;

import android.content.Context;

import com.norteren.appbuilder2.AppBuilder;

import java.io.File;

public class DebugCommon {
	public static File getPlainDebugFileDir() {
		return new File(AppBuilder.getAppContext().getExternalFilesDir(null), "debugFiles");
	}

	static public File getPlainConsoleFile(String appName) {
		return new File(getPlainDebugFileDir(), appName + ".console.txt");
	}

	static public File getPlainLogcatFile(String appName) {
		return new File(getPlainDebugFileDir(), appName + ".logcat.txt");
	}

	/**
	 * Empties both the logcat file and the console file of the given app.
	 */
	public static void clearLogs(String appName) {
		DebugFile lf = getLogcatFile(appName);
		lf.clear();
		DebugFile cf = getConsoleFile(appName);
		cf.clear();
	}

	public static DebugFile getConsoleFile(String appName) {
		Context ctx = AppBuilder.getAppContext();
		return new PlainDebugFile(ctx, getPlainConsoleFile(appName));
	}

	public static DebugFile getLogcatFile(String appName) {
		Context ctx = AppBuilder.getAppContext();
		return new PlainDebugFile(ctx, getPlainLogcatFile(appName));
	}
}
