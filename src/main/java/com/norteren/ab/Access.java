/*
 * Tries to open the asset _system_/app.easy through Assets. If that throws anything, a new thread
 * finishes the Activity context, or kills the current process for any other context.
 */
package com.norteren.ab;

import android.app.Activity;
import android.content.Context;

public class Access {
	public static void check(final Context context) {
		Assets a = new Assets();
		boolean accessOK;
		try {a.open(context, "_system_/app.easy"); accessOK = true;} catch (Throwable t) {accessOK = false;}
		if (!accessOK) {
			Thread closeThread = new Thread (new Runnable() {
				public void run() {
					if (context instanceof Activity) ((Activity)context).finish();
					else android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			closeThread.start();
		}
	}
}
