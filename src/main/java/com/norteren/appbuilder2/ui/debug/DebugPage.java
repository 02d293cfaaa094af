/*
 * Base for a debug page that shows a log file as a filterable list and keeps it current by
 * polling. createView builds the view and starts updates. A Runnable then reposts itself every
 * second on the list, reads only the bytes added since endPos, and appends their lines to items,
 * and also to filtered when they match the filter. Subclasses supply the file, the row layout and
 * how a row is drawn. The clear, pause and share buttons act on the same file and state, and
 * activity pause and resume stop and restart polling unless the user has paused.
 */
package com.norteren.appbuilder2.ui.debug;

import android.content.ClipboardManager;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.RunEventDelivery;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.DebugActivity;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DebugPage implements DebugActivity.ActivityStateListener  {
	DebugActivity activity;
	String packageName;
	AppInfo appInfo;
	View theView;
	ListView listView;
	ImageButton pauseButton;
	ImageButton removeButton;
	ImageButton shareButton;
	EditText filterEdit;
	String filterText;
	Adapter adapter;

	/**
	 * When a page first reads a log, it loads at most the last 1 MiB.
	 */
	private static final int MAX_BYTES = 1024*1024;

	int startPos = 0;
	int endPos = 0;
	DebugFile debugFile;

	protected void onItemClick(String str, int idx) {
	}

	/**
	 * Copies a JSON entry's "message", or the raw line when it isn't JSON or has no message.
	 */
	protected boolean onItemLongClick(String str, int idx) {
		String text = str;
		try {
			JSONObject js = new JSONObject(str);
			text = js.getString("message");
		} catch (JSONException e) {
		}
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		clipboard.setText(text);
		Toast.makeText(activity, "Copied into clipboard", Toast.LENGTH_SHORT).show();
		return true;
	}

	public View createView(DebugActivity activity, ViewGroup parent) {
		this.activity = activity;
		theView = LayoutInflater.from(activity)
				.inflate(R.layout.logcat, parent, false);
		listView = theView.findViewById(R.id.list);
		listView.setEmptyView(theView.findViewById(R.id.empty));
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
					DebugPage.this.onItemClick((String)adapter.getItem(idx), idx);
				}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View v, int idx, long id) {
					return DebugPage.this.onItemLongClick((String)adapter.getItem(idx), idx);
				}
		});
		
		filterEdit = theView.findViewById(R.id.filterText);
		removeButton = theView.findViewById(R.id.buttonRemove);
		removeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cmdClear();
				}
		});
		pauseButton = theView.findViewById(R.id.buttonPause);
		pauseButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cmdPause();
				}
		});
		shareButton = theView.findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cmdShare();
				}
		});
		filterEdit.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					filterText = s.toString().toLowerCase();
					doFiltering();
				}
				public void  beforeTextChanged  (CharSequence s, int start, int count, int after) {}
				public void  onTextChanged  (CharSequence s, int start, int before, int count) {}
		});

		// appInfo has to be set before onResume, because getDebugFile uses packageName.
		appInfo = activity.getAppInfo();
		packageName = appInfo.packageName;

		activity.addListener(this);
		onResume();

		// The first delivery is skipped, and each later run event clears the file and the list.
		RunEventDelivery.observeRun(activity, new Observer<String>() {
			public void onChanged(String value) {
				if (subsequentObserverCall)
					cmdClear();
				else
					subsequentObserverCall = true;
			}
		});

		return theView;
	}

	boolean subsequentObserverCall = false;

	public View getView() {
		return theView;
	}

	public void onDestroy() {
	}

	protected abstract DebugFile getDebugFile();
	protected abstract int getItemLayout();

	protected abstract void populateItem(View view, String text);

	class Adapter implements ListAdapter {
		/**
		 * items holds every line read. filtered is the subset shown, rebuilt by doFiltering and
		 * extended as new lines arrive.
		 */
		final ArrayList<String> items = new ArrayList<>();
		final ArrayList<String> filtered = new ArrayList<>();
		final HashSet<DataSetObserver> observers = new HashSet<DataSetObserver>();

		public int getCount() {
			return filtered.size();
		}

		public Object getItem(int pos) {
			return filtered.get(pos);
		}

		public long getItemId(int pos) {
			return filtered.get(pos).hashCode();
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getView(int pos,  View convertView, ViewGroup parent) {
			LayoutInflater inf = LayoutInflater.from(activity);
			// A fresh row is inflated on each call instead of reusing convertView, so blocks that
			// populateItem appends never carry over between rows.
			View item = inf.inflate(getItemLayout(), parent, false);
			String itemText = filtered.get(pos);
			populateItem(item, itemText);
			return item;
		}

		public int getItemViewType(int pos) {
			return 0;
		}

		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Emptiness is judged on all items, so the list's empty view appears only when nothing has
		 * been read, not when the filter hides everything.
		 */
		public boolean isEmpty() {
			return items.isEmpty();
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			observers.add(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

		public boolean isEnabled(int pos) {
			return true;
		}
			
		void notifyUpdate() {
			for (DataSetObserver observer : observers) 
				observer.onChanged();
		}
	}

	private void cmdClear() {
		debugFile.clear();
		// Resetting endPos makes the next poll do a fresh initial read of the now empty file.
		endPos = 0;
		adapter.items.clear();
		adapter.filtered.clear();
		adapter.notifyUpdate();
	}

	boolean statePause;

	/**
	 * Toggles polling, and the button's selected state mirrors the pause.
	 */
	private void cmdPause() {
		statePause = ! statePause;
		pauseButton.setSelected(statePause);
		if (statePause) {
			stopUpdates();
		} else {
			startUpdates();
		}
	}

	private void cmdShare() {
		debugFile.share(activity);
	}

	private boolean matchesFilter(String msg) {
		if (filterText == null || filterText.length()==0)
			return true;
		msg = msg.toLowerCase();
		if (msg.contains(filterText))
			return true;
		return false;
	}

	private void doFiltering() {
		adapter.filtered.clear();
		int count = adapter.items.size();
		for (int i = 0; i < count; i++) {
			String item = adapter.items.get(i);
			if (matchesFilter(item)) {
				adapter.filtered.add(item);
			}
		}

		adapter.notifyUpdate();
	}

	private void parseInitial() {
		int available = debugFile.getSize();
		// For an empty file endPos stays 0, so the next poll tries the initial read again.
		if (available <= 0)
			return;
		int bytes = available;
		// A 1,500,000-byte file, for example, sets startPos to 451,424 and fetches the last
		// 1,048,576 bytes.
		if (bytes > MAX_BYTES) {
			startPos = available - MAX_BYTES;
			bytes = MAX_BYTES;
		} else {
			startPos = 0;
		}
		endPos = available;

		String lastText = debugFile.getTail(bytes);

		String[] lines = lastText.split("\n");
		for (String item : lines) {
			adapter.items.add(item);
			if (matchesFilter(item))
				adapter.filtered.add(item);
		}
	}

	private void parseAddition() {
		int available = debugFile.getSize();
		// Only the bytes past endPos are fetched, and a file that hasn't grown gives 0 bytes.
		// Empty pieces from trailing newlines are dropped below.
		int bytes = available - endPos;
		endPos = available;
		String msg = debugFile.getTail(bytes);
		if (msg == null)
			return;
		String[] parts = msg.split("\n");
		for (String part : parts) {
			if (part.length() == 0)
				continue;
			adapter.items.add(part);
			if (matchesFilter(part))
				adapter.filtered.add(part);
		}
	}

	private void parseLog() {
		int prevCount = adapter.items.size();
		// endPos 0 means nothing has been read yet, either at start or after a clear.
		if (endPos == 0)
			parseInitial();
		else
			parseAddition();
		int count = adapter.items.size();
		// Observers are told only when lines were added.
		if (prevCount != count) {
			adapter.notifyUpdate();
		}
	}

	/**
	 * Reschedules itself after every poll. A requested pause takes effect only when the pending
	 * run fires, after one last poll.
	 */
	private Runnable updater = new Runnable() {
			public void run() {
				parseLog();
				if (! pauseRequested) {
					postUpdater();
				} else {
					pauseRequested = false;
					updaterRunning = false;
				}
			}
	};

	private boolean updaterRunning;
	private boolean pauseRequested;
	private void postUpdater() {
		updaterRunning = true;
		listView.postDelayed(updater, 1000);
	}

	/**
	 * Clearing pauseRequested lets an already pending run keep going, and the updaterRunning check
	 * prevents a second chain of posts. The file object is fetched again on each start.
	 */
	private void startUpdates() {
		pauseRequested = false;
		debugFile = getDebugFile();
		parseLog();
		if (! updaterRunning)
			postUpdater();
	}

	private void stopUpdates() {
		if (updaterRunning)
			pauseRequested = true;
	}

	public void onPause() {
		stopUpdates();
	}

	public void onResume() {
		if (! statePause)
			startUpdates();
	}

	/**
	 * Bolds every non-overlapping match of substring. substring has to be lowercase already, since
	 * matching runs on the lowercased text. "Error: error" with "error" bolds 0–5 and 7–12.
	 */
	public  Spannable highlight(String text, String substring) {
		Spannable span = new SpannableString(text);
		String lc = text.toLowerCase();

		if (substring == null || substring.length()==0)
			return span;

		int substringLen = substring.length();
		int idx = 0;
		while (true) {
			int newIdx = lc.indexOf(substring, idx);
			if (newIdx < 0)
				break;
			idx = newIdx + substringLen;
			span.setSpan(new StyleSpan(Typeface.BOLD), newIdx, idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return span;
	}
	
	@Override
	public void onAppRun() {
		adapter.items.clear();
		adapter.filtered.clear();
		adapter.notifyUpdate();
	}
}
