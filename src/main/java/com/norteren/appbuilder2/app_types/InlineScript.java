/*
 * A script whose JavaScript is stored in the node and mirrored to a file, named after the node id,
 * in the owning app's inline-script folder. When it is loaded from JSON inside a RealApp, it reads
 * that file if it exists and watches the folder, so external writes replace the stored code.
 * Editing first writes the code to the file. It then opens an external editor through a content
 * URI or the built-in editor, and falls back to the built-in editor when the external route fails.
 */
package com.norteren.appbuilder2.app_types;

import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.edit.EditorActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

@AClass(
		detail = "Execute JavaScript code that is embedded in the node.")
public class InlineScript extends Script {

	@AField(mustHave = true, doNotDisplay = true)
	private StringValue code;

	protected void initFromJSON(JSONObject source) {
		super.initFromJSON(source);
		// setup must run after the base class has filled the fields, because recoverCode compares
		// the file against code.
		setup();
	}

	/**
	 * The observer and file stay null until setup runs under a RealApp owner.
	 */
	private FileObserver observer;
	private File file;

	private void setup() {
		NodeOwner owner = getOwner();
		if (owner instanceof RealApp) {
			RealApp vr = (RealApp) owner;
			File folder = vr.getInlineScriptFolder();
			file = new File(folder, getId() + ".js");
			// A file already on disk wins over the code from JSON when their contents differ. The
			// false argument marks this as not being a change event.
			recoverCode(false);
			// Reload the code when the script file is written externally
			observer = new FileObserver(folder.toString(), FileObserver.CLOSE_WRITE) {
				public void onEvent(int event, final String path) {
					if (file.getName().equals(path))
						recoverCode(true);
				}
			};
			observer.startWatching();
		}
	}

	private void notifyRecovered() {
		try {
			// Any failure to reach the activity or post the toast is logged rather than thrown.
			final android.app.Activity act = getAppViewer().getActivity();
			act.runOnUiThread(new Runnable() {
				public void run() {
					try {
						Toast.makeText(act, "Inline script updated",
								Toast.LENGTH_SHORT).show();
					} catch (Throwable ex) {
						Log.e("InlineScript", "recoverCode2", ex);
					}
				}
			});
		} catch (Throwable ex) {
			Log.e("InlineScript", "recoverCode1", ex);
		}
	}

	/**
	 * If there is no file, there is nothing to recover. Only contents that differ are stored, and
	 * fromChange is passed through to setValueNoOp.
	 */
	private void recoverCode(boolean fromChange) {
		if (!file.isFile())
			return;
		try {
			String contents = IOUtils.readFileToString(file.toString());
			if (!contents.equals(code.getString())) {
				code.setValueNoOp(contents, fromChange);
			}
		} catch (Throwable ex) {
			Log.e("InlineScript", "recoverCode", ex);
		}
	}

	public void getAvailableCommands(AvailableCommands commands) {
		super.getAvailableCommands(commands);
		// Marks the node as editable in the command set returned to the caller.
		commands.canEdit = true;
	}

	public void cmdEdit() {
		// The user's setting chooses between the external editor and the built-in one.
		if (Settings.getUseExternalEditor())
			editExternal();
		else
			editInternal();
	}

	private void saveToFile() throws IOException {
		// setup runs lazily here. Watching stops during the write so that this write does not
		// trigger a reload through the observer.
		if (observer == null)
			setup();
		observer.stopWatching();
		// Creates the inline-script folder in case it does not exist yet.
		file.getParentFile().mkdirs();
		IOUtils.writeStringToFile(file, code.getString());
		observer.startWatching();

	}

	private void editInternal() {
		final android.app.Activity act = getAppViewer().getActivity();
		try {
			saveToFile();
			Intent intent = new Intent(act, EditorActivity.class);
			intent.putExtra("path", file.toString());
			intent.putExtra("type", "js");
			act.startActivity(intent);
		} catch (Throwable ex) {
			Log.e("InlineScript", "editInternal", ex);
			Toast.makeText(act, "Error: " + ex.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void editExternal() {
		final android.app.Activity act = getAppViewer().getActivity();
		Intent myIntent = new Intent(Intent.ACTION_EDIT);
		try {
			saveToFile();
			// The host app's package name is used as the provider authority. If no provider covers
			// this file, the call throws and the catch below handles it.
			Uri myUri = androidx.core.content.FileProvider.getUriForFile(act, act.getPackageName(),
					file);
			myIntent.setDataAndType(myUri, "text/javascript");
			// Read and write grants let the external editor save in place, and the folder observer
			// then reloads the saved contents.
			myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			act.startActivity(myIntent);
		} catch (Throwable ex) {
			Log.e("InlineScript", "editExternal", ex);
			// Any failure here, such as no editor activity or no URI, shows this toast and falls
			// back to the built-in editor.
			Toast.makeText(act, "No external editor", Toast.LENGTH_SHORT)
					.show();
			editInternal();
		}
	}

	@Override
	public void onResultDelivered(Deliveries.Result result) {
		// A null result or null data is ignored. Otherwise the data's string form replaces the
		// code through setValue, unlike file reloads, which use setValueNoOp.
		if (result != null && result.data != null)
			code.setValue(result.data.toString());
	}

	public String getCardValue() {
		// For example, "a();\nb();" gives "a();", and a first line longer than 40 characters is
		// cut to 40 plus "...". Code without a newline is returned whole, however long it is.
		String code = this.code.getString().trim();
		final String breaks = "\n";
		int cutAt = code.indexOf(breaks);
		if (cutAt > 0) {
			code = code.substring(0, cutAt);
			if (code.length() > 40)
				code = code.substring(0, 40) + "...";
		}
		return code;
	}

	@Override
	protected String getCode() {
		return code.getString();
	}

}
