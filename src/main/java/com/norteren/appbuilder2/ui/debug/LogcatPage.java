/*
 * Shows the app's logcat file as plain text rows, with every match of the current filter in bold.
 */
package com.norteren.appbuilder2.ui.debug;

import android.view.View;
import android.widget.TextView;

import com.norteren.appbuilder2.R;

public class LogcatPage extends DebugPage {
	protected DebugFile getDebugFile() {
		return DebugCommon.getLogcatFile(packageName);
	}

	@Override
	protected void populateItem(View v, String item) {
		TextView itemText = v.findViewById(R.id.text);
		itemText.setText(highlight(item, filterText));
	}

	@Override
	protected int getItemLayout() {
		return R.layout.logcat_item;
	}
}
