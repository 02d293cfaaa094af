/*
 * Lets the user pick a zip file and imports it as an app, printing progress into a log view.
 * onCreate opens a system chooser limited to zip MIME types, and onActivityResult passes the
 * chosen Uri to ImportApp with this activity as its Progress listener. The Progress callbacks then
 * add the zip name, each file name, red error text and a final done marker to the log.
 */
package com.norteren.appbuilder2.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.ImportApp;

public class ImportActivity extends CommonActivity implements ImportApp.Progress {

	/**
	 * Request code that onActivityResult matches to tell the chooser's result apart from any other
	 * activity result.
	 */
	private static final int RC_IMPORT_APP = 9434;
	private TextView tvLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityLayout(R.layout.activity_import);
		setTitle("Import App");

		tvLog = findViewById(R.id.log);

		// Opens the chooser only on a first start, so it does not open again when the activity is
		// recreated with saved state.
		if (savedInstanceState == null) requestFileChooser();
	}

	private void requestFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {
				"application/zip",
				"application/x-zip-compressed"
		});

		intent = Intent.createChooser(intent, "Choose App");
		try {
			startActivityForResult(intent, RC_IMPORT_APP);
		} catch (Throwable ex) {
		}
	}

	protected void onActivityResult(int rc, int rc2, Intent data) {
		super.onActivityResult(rc, rc2, data);
		if (rc != RC_IMPORT_APP) return;
		// Any result other than RESULT_OK, such as a cancelled chooser, closes the screen because
		// there is nothing to import.
		if (rc2 == Activity.RESULT_OK) importApp(data);
		else finish();
	}

	private void reportError(String msg) {
		// Posted with runOnUiThread so the Progress callbacks can be called from any thread and
		// still update the TextView.
		runOnUiThread(() -> {
			SpannableString span = new SpannableString(msg);
			// 0xFFFF0000 is an opaque red in ARGB, applied over the whole message.
			span.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvLog.append(span);
			tvLog.append("\n");
		});
	}

	private void reportFileName(String path) {
		addToLog(path + "\n");
	}

	private void showZipName(String path) {
		addToLog("Importing: " + path + "\n");
	}

	private void addToLog(CharSequence msg) {
		runOnUiThread(() -> {
			tvLog.append(msg);
		});
	}

	private void importApp(Intent data) {
		Uri uri = data.getData();
		// A result with no data Uri is ignored, and the log stays empty.
		if (uri != null) new ImportApp(this).importApp(uri);
	}

	@Override
	public void onZipName(String name) {
		showZipName(name);
	}

	@Override
	public void onFileName(String name) {
		reportFileName(name);
	}

	@Override
	public void onImportError(Throwable ex) {
		reportError("Error:\n" + ex.getMessage());
	}

	@Override
	public void onDone() {
		addToLog("\n\n=== Done ====\n");
	}

	@Override
	public boolean showAd() {
		return false;
	}
}
