/*
 * Abstract log source that DebugPage polls by size and reads from the end, plus clearing and
 * sharing.
 */
package com.norteren.appbuilder2.ui.debug;

import android.app.Activity;
import android.content.Context;

public abstract class DebugFile {
	protected final Context context;

	abstract public int getSize();

	abstract public void clear();

	abstract public void share(Activity act);

	public DebugFile(Context context) {
		this.context = context;
	}

	abstract public String getTail(int offset);
}
