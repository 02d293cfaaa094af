/*
 * Asks a debugged app for its debug file URIs and takes persistable read and write grants for the
 * URIs that arrive in a broadcast's clip data. One static receiver is registered for the files
 * action. request sends "<key>.debug.request" to that package only, and the two URI helpers build
 * content URIs under the authority "<key>.debug".
 */
package com.norteren.appbuilder2.ui.debug;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class DebugReceiver extends BroadcastReceiver {
	public static final String REQUEST_SUFFIX = ".debug.request";
	private static DebugReceiver theReceiver;

	/**
	 * Reuses one static instance so that unregister removes the same receiver that was registered.
	 */
	public static void register(Context ctx) {
		if (theReceiver == null)
			theReceiver = new DebugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norteren.ab.DEBUG.FILES");

		// From Android 13 the receiver must be registered as exported: the files come from the
		// debugged app's DebugFileForwarder, another package. Earlier versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 
			ctx.registerReceiver(theReceiver, filter, Context.RECEIVER_EXPORTED);
		else
			ctx.registerReceiver(theReceiver, filter);
	}

	public static void unregister(Context ctx) {
		if (theReceiver != null)
			ctx.unregisterReceiver(theReceiver);
	}

	public static void request(Context ctx, String appKey) {
		Intent i = new Intent(appKey + REQUEST_SUFFIX);
		i.setPackage(appKey);
		ctx.sendBroadcast(i);
	}

	public static Uri getLogcatUri(Context ctx, String appKey) {
		return Uri.parse("content://" + appKey + ".debug" + "/debug/logcat.txt");
	}

	public static Uri getConsoleUri(Context ctx, String appKey) {
		return Uri.parse("content://" + appKey + ".debug" + "/debug/console.txt");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without clip data is ignored. Any failure, such as a URI without a
		// persistable grant, is logged, and the remaining items are skipped.
		try {
			ClipData cd = intent.getClipData();
			if (cd == null)
				return;
			int count = cd.getItemCount();
			for ( int i = 0; i < count; i++) {
				ClipData.Item item = cd.getItemAt(i);
				Uri debugUri = item.getUri();
				ContentResolver resolver = context.getContentResolver();
				resolver.takePersistableUriPermission
					(debugUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							 | Intent.FLAG_GRANT_READ_URI_PERMISSION
					);
			}
		} catch (Throwable e) {
			Log.e("DebugReceiver", "error", e);
		}
	}
}
