/*
 * Shows the app's console entries, one JSON object per line, as rows in the debug list and turns
 * taps into navigation. populateItem chooses a rendering from the entry's "type" field. Exception
 * entries are expanded through populateException, which appends one block per exception and then
 * recurses into its "cause". A tap on an entry with "nodeId" opens the node tree at that node, and
 * an entry with an asset "src" opens that file in an editor at its "line". Settings chooses the
 * editor, and a failed external launch falls back to the internal one.
 */
package com.norteren.appbuilder2.ui.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.ui.app.TreeActivity;
import com.norteren.appbuilder2.ui.edit.EditorActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsolePage extends DebugPage {
	/**
	 * Reads the same plain console file that ConsoleReceiver appends to for this package.
	 */
	protected DebugFile getDebugFile() {
		return DebugCommon.getConsoleFile(packageName);
	}
	
	protected void onItemClick(String item, int idx) {
		try {
			// A line that isn't valid JSON throws here, and the catch below drops the tap without
			// any message.
			JSONObject err = new JSONObject(item);
			// nodeId wins when an entry has both nodeId and src.
			if (err.has("nodeId")) {
				showNode(err.getInt("nodeId"));
			} else if (err.has("src")) {
				String src = err.getString("src");
				if (src == null)
					return;
				File f = null;
				if (src.startsWith("file:///assets/"))
					f = new File(appInfo.assetsFolder, src.substring(15));
				else if (src.startsWith("file:///android_asset/"))
					f = new File(appInfo.assetsFolder, src.substring(22));
				if (f != null) {
					// -1 stands for no line, and the internal editor then gets no "line" extra.
					int line = err.has("line") ? err.getInt("line") : -1;
					openTextEditor(f, line);
				}
			}
		} catch (JSONException e) {
		}
	}
	
	protected void openTextEditor(File f, int line) {
		if (Settings.getUseExternalEditor()) {
			openExternalTextEditor(f, line); 
		} else {
			openInternalTextEditor(f, line);
		}
	}

	protected void openInternalTextEditor(File f, int line) {
		Intent i = new Intent(activity, EditorActivity.class);
		i.putExtra("path", f.toString());
		if (line >= 0)
			i.putExtra("line", line);
		activity.startActivity(i);
	}

	/**
	 * The extension is the text after the last dot. A name with no dot, or whose only dot comes
	 * first as in ".env", yields an empty extension. For "main.js" the lookup key is "js".
	 */
	private String getMimeType(File f) {
		String extension = "";

		int i = f.getName().lastIndexOf('.');
		if (i > 0) {
		    extension = f.getName().substring(i+1);
		}

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		return mimeTypeMap.getMimeTypeFromExtension(extension);		
	}

	protected void openExternalTextEditor(File f, int line) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		// The FileProvider authority is this app's own package name. This call sits outside the
		// try below, so a failure here doesn't reach the fallback.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), f);

		intent.setDataAndType(uri, getMimeType(f));
		// setFlags replaces any existing flags, granting the editor read and write access to the
		// URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION 
					  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			);
		try {
			activity.startActivity(intent);
		} catch (Throwable e) {
			Log.e("FolderActivity", "openExternal", e);
			Toast.makeText(activity, "No external editor", Toast.LENGTH_SHORT).show();
			openInternalTextEditor(f, line);
		}
	}

	/**
	 * Inflates one exception block, appends it to v and fills it from err. v gains one more block
	 * for each level of the cause chain, in order from outer to inner.
	 */
	private void populateException(ViewGroup v, JSONObject err) throws JSONException {
		LayoutInflater inf = activity.getLayoutInflater();
		View item = inf.inflate(R.layout.exception_item, v, false);
		v.addView(item);

		String message = err.optString("message", null);
		String type = err.optString("type", null);
		TextView textView = (TextView) item.findViewById(R.id.text);
		if (type != null) {
			// This error type is replaced by fixed guidance text. Otherwise the type is followed
			// by the message when there is one.
			if (type.equals("com.norteren.ab.AppBuilderNotRunningError")) {
				type = "Your app must be started from App Builder.\n" 
						+ "Build your app in release mode if you need to run it independently.";
			} else if (message != null) {
				type = type + ":\n" + message;
			}
			textView.setText(type);
		}
		if (err.has("stack")) {
			StringBuffer sb = new StringBuffer();
			JSONArray st = err.getJSONArray("stack");
			int sz = st.length();
			// Frames with empty text are skipped, and the rest are joined by newlines, each
			// prefixed by an arrow.
			for (int i = 0; i < sz; i++) {
				JSONObject frame = st.getJSONObject(i);
				String frameText = frame.optString("text");
				if (frameText != null && frameText.length() != 0) {
					if (sb.length() != 0) 
						sb.append("\n");
					sb.append("➜" + frameText);
				}
			}
			TextView stackText = item.findViewById(R.id.stack);
			stackText.setText(sb.toString());
			stackText.setVisibility(View.VISIBLE);
		}
		if (err.has("re")) {
			JSONObject re = err.getJSONObject("re");
			TextView reText = item.findViewById(R.id.re);
			StringBuffer sb = new StringBuffer();
			sb.append(re.getString("source"))
				.append(" line ").append(re.getInt("line"));
			if (re.getInt("column") > 0)
				sb.append(", column ").append(re.getInt("column"));
			sb.append("\n").append(re.getString("details"));
			reText.setText(sb.toString());
			reText.setVisibility(View.VISIBLE);
		}
		JSONObject cause = err.optJSONObject("cause");
		if (cause != null) {
			// The causedBy label shows on the outer block, and the recursion adds the inner block
			// after it.
			TextView causedByText = item.findViewById(R.id.causedBy);
			causedByText.setVisibility(View.VISIBLE);
			populateException(v, cause);
		}
	}

	@Override
	protected void populateItem(View v, String item) {
		try {
			// A missing required field throws JSONException, which is only printed. The row keeps
			// whatever was set before the throw.
			JSONObject err = new JSONObject(item);
			String id = err.getString("id");
			TextView itemName = v.findViewById(R.id.consoleName);
			itemName.setText(id + ":");
			TextView itemType = v.findViewById(R.id.entryType);
			TextView itemText = v.findViewById(R.id.text);
			TextView itemCode = v.findViewById(R.id.code);
			// The code and stack views start hidden, and only a compile entry with source text
			// shows the code view.
			itemCode.setVisibility(View.GONE);
			v.findViewById(R.id.stack).setVisibility(View.GONE);
			String type = err.optString("type");
			if ("compile".equals(type)) {
				itemType.setText("Compile Error");
				String message = err.getString("message");
				// "src" is required in compile entries
				err.getString("src");
				int line = err.getInt("line");
				int col = err.getInt("col");
				String lineSource = err.getString("lineSource");
				itemText.setText(message + " at line " + line + ", column " + col);
				if (lineSource != null && lineSource.length() > 0) {
					itemCode.setVisibility(View.VISIBLE);
					Spannable sourceWithHighlight = new SpannableString(lineSource);
					// The column is clamped to the last character so the one-character span stays
					// in range. With lineSource "abc" and col 7, col becomes 2 and "c" gets the
					// red background.
					if (col > lineSource.length()-1)
						col = lineSource.length()-1;
					sourceWithHighlight.setSpan(new BackgroundColorSpan(0xffff0000), col, col+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					itemCode.setText(sourceWithHighlight);
				}
			} else if ("exception".equals(type)) {
				JSONObject exception = err.getJSONObject("exception");
				itemType.setText("Exception");
				itemType.setTextColor(v.getContext().getResources().getColor(R.color.error));
				// Exception blocks are appended as children of the row, so the row layout's root
				// has to be a ViewGroup. The plain text view is hidden in favour of them.
				ViewGroup gv = (ViewGroup) v;
				itemText.setVisibility(View.GONE);
				populateException(gv, exception);
			} else if ("message".equals(type)) {
				itemType.setText("Message: " + err.getString("src") + ":" + err.getInt("line"));
				itemText.setText(err.getString("message"));
			} else if ("debug".equals(type)) {
				itemType.setText("Debug: " + err.getString("nodeType"));
				String tag = err.optString("tag");
				// optString returns an empty string for a missing tag, and in that case the
				// message is shown alone.
				if (tag == null || tag.length() == 0)
					itemText.setText(err.getString("message"));
				else
					itemText.setText(tag + ": " + err.getString("message"));
			} else if ("event".equals(type)) {
				itemType.setText("Event");
				itemText.setText(err.getString("event"));
			} else {
				itemType.setText("Unknown");
				itemText.setText(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the current app's tree view with the given node selected.
	 */
	private void showNode(int id) {
		Intent intent = new Intent(activity, TreeActivity.class);

		Bundle p = new Bundle();
		p.putString("name", activity.getAppName());
		p.putInt("selectedNode", id);
		intent.putExtras(p);
		activity.startActivity(intent);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.console_item;
	}
}
