/*
 * Receives console entries broadcast for a debugged app, identified by the "pn" extra, and appends
 * each one to that app's plain console file, which the console page polls. A key whose file
 * wouldn't sit directly in the debug directory is rejected before any write. An entry whose JSON
 * type is "exception" also posts a high-importance crash notification, which opens the app's debug
 * screen when the app is known.
 */
package com.norteren.appbuilder2.ui.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.AppListActivity;
import com.norteren.appbuilder2.ui.DebugActivity;
import com.norteren.appbuilder2.ui.TopActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class ConsoleReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String appKey = intent.getStringExtra("pn");
		String text = intent.getStringExtra("text");
		File f = DebugCommon.getPlainConsoleFile(appKey);
		if (! isInDebugFileDir(f)) {
			Log.e("ConsoleReceiver", "invalid package name: " + appKey);
			return;
		}
		// Creates the debug directory on first write so that FileWriter can create the file.
		// Append mode keeps earlier entries.
		if (! f.isFile())
			f.getParentFile().mkdirs();
		try {
			FileWriter fw = new FileWriter(f, true);
			fw.append(text);
			fw.close();
		} catch (IOException e) {
			Log.e("ConsoleReceiver", "error", e);
		}
		try {
			JSONObject err = new JSONObject(text);
			// check if the error contains a fatal exception
			if ("exception".equals(err.optString("type")))
				showNotification(context, Apps.findAppByPackageName(appKey),
						"Your app crashed. Click to open the debug console.");
		} catch (Throwable e) {
			Log.e("ConsoleReceiver", "error", e);
		}
	}


	/**
	 * Compares canonical paths, so a key such as "a/b", or one containing "..", lands outside the
	 * directory itself and is rejected. An I/O error during resolution also counts as outside.
	 */
	private static boolean isInDebugFileDir(File f) {
		try {
			File dir = DebugCommon.getPlainDebugFileDir().getCanonicalFile();
			return dir.equals(f.getCanonicalFile().getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	private void showNotification(Context context, String appName, String msg) {
		NotificationManager notMgr = context.getSystemService(NotificationManager.class);
		NotificationChannel nc = new NotificationChannel("fatalError", "Your App Crashed",
				NotificationManager.IMPORTANCE_HIGH
		);
		notMgr.createNotificationChannel(nc);
		Notification nb = new Notification.Builder(context, "fatalError")
				.setSmallIcon(R.drawable.crashed)
				.setContentTitle("Your App Crashed")
				.setContentText(msg)
				.setAutoCancel(true)
				.build();
		// When the app name is unknown, the notification has no tap action.
		if (appName != null) {
			Intent topIntent = new Intent(context, TopActivity.class);
			Intent appsIntent = new Intent(context, AppListActivity.class);
			Intent appIntent = new Intent(context, AppActivity.class);
			appIntent.putExtra("name", appName);
			Intent debugIntent = new Intent(context, DebugActivity.class);
			debugIntent.putExtra("name", appName);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1, so a
			// tap carries the latest app's name.
			PendingIntent pi = PendingIntent.getActivities(context, 1, new Intent[]{ debugIntent },
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);
			nb.contentIntent = pi;
		}
		// With a fixed id, a new crash notice replaces the previous one instead of stacking.
		notMgr.notify(1010, nb);
	}
}
