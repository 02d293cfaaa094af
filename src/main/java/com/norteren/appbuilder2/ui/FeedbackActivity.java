/*
 * Lists the feedback messages of one app after the user signs in, and lets the user select,
 * export, share and delete them. update() shows either the sign-in panel or the list, and on the
 * first signed-in call loadList() creates the FeedbackAccess, the adapter and the pull-to-refresh
 * wiring. Each refresh result arrives in onNewFeedback or onNoNewFeedback, which drop the listener
 * again unless streaming is on; onNewFeedback rebuilds the shown list and swaps it in on the UI
 * thread. Checked rows are kept as access indices in checkedMessages, which prepareFile and
 * deleteMessages use. shareFile sends whatever file the last prepareFile call wrote, so
 * prepareFile must run first.
 */
package com.norteren.appbuilder2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.feedback.FeedbackAccess;
import com.norteren.appbuilder2.feedback.FeedbackNotification;
import com.norteren.appbuilder2.feedback.FeedbackRetrieval;
import com.norteren.appbuilder2.ui.main.ui.FeedbackDeleteDialog;
import com.norteren.appbuilder2.ui.main.ui.FeedbackShareDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CommonActivity
implements FeedbackAccess.Listener, SwipeRefreshLayout.OnRefreshListener {

  private String appName;
  private String userId;
  /**
   * Request code for the sign-in flow, matched in onActivityResult.
   */
  private static final int RC_SIGN_IN = 1344;
  /**
   * Null until loadList runs after sign-in, so methods that touch it, such as getTotalCount, need
   * a signed-in session.
   */
  FeedbackAccess access;
  private ListView listView;
  private TheAdapter adapter;
  private SwipeRefreshLayout refresh;
  private AppInfo appInfo;
  /**
   * While true, the activity stays registered as an access listener after each result instead of
   * removing itself.
   */
  private boolean streaming = false;
  private ImageButton buttonHelp, buttonDelete, buttonShare, buttonStream;
  /**
   * Shown messages, highest access index first; onNewFeedback replaces it only on the UI thread,
   * and the adapter reads it directly.
   */
  private ArrayList<Message> theList = new ArrayList<Message>();
  private File feedbackShareFile;
  /**
   * Holds Message.index values, which are access indices rather than list positions, so a
   * selection is unaffected by the reversed display order.
   */
  private final HashSet<Integer> checkedMessages = new HashSet<>();
  /**
   * Caps only the on-screen list; visitMessages, and so every export, ignores it.
   */
  private static final int SHOW_LIMIT = 1000;

  /**
   * Reacts to the app-local "new.feedback.received" broadcast by asking access to refresh; it does
   * not add this activity as a listener.
   */
  private final BroadcastReceiver onNewMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      access.refresh();
    }
  };
  private boolean paused = true;

  public FeedbackActivity() {
  }

  @Override
  public void onNewFeedback() {
    if (!streaming) access.removeListener(this);
    // Built on the calling thread, which can be a background thread, as in loadList; only the swap
    // and notify are posted to the UI thread.
    ArrayList<Message> newList = makeNewList();
    // Before loadList has created the adapter, the new list is discarded.
    if (adapter != null)
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          theList = newList;
          adapter.modified();
          if (refresh != null) refresh.setRefreshing(false);
        }
      });
  }

  @Override
  public void onNoNewFeedback() {
    // Removing the listener here mirrors onNewFeedback, so a pull-to-refresh with no news still
    // ends the one-shot listening.
    if (!streaming) access.removeListener(this);
    if (refresh != null)
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          refresh.setRefreshing(false);
        }
      });
  }

  @Override
  public void onRefresh() {
    access.addListener(this);
    access.refresh();
  }

  public int getSelectedCount() {
    return checkedMessages.size();
  }

  public int getTotalCount() {
    return access.getCount();
  }

  /**
   * Walks access from the highest index down and stops once 1000 messages are collected. With 1500
   * valid messages, indices 1499 to 500 are shown. Malformed messages are logged, skipped and not
   * counted, so the walk can reach lower indices.
   */
  private ArrayList<Message> makeNewList() {
    ArrayList<Message> newList = new ArrayList<Message>();
    for (int i = access.getCount() - 1; i >= 0; i--) {
      if (newList.size() >= SHOW_LIMIT) break;
      String msgStr = access.getMessage(i);
      try {
        newList.add(new Message(msgStr, i));
      } catch (JSONException e) {
        Log.e("FeedbackActivity", "error", e);
      }
    }
    return newList;
  }

  /**
   * Wires the sign-in and toolbar buttons; the list itself is loaded only by update once a user is
   * signed in.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("name");
    appInfo = AppInfo.get(appName);
    setActivityLayout(R.layout.activity_feedback);
    setTitle("Feedback: "+appName);
    Button signIn = (Button) findViewById(R.id.signIn);
    signIn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        GoogleUser.signIn(FeedbackActivity.this, RC_SIGN_IN);
      }
    });
    listView = (ListView) findViewById(R.id.list);
    listView.setEmptyView(findViewById(R.id.noMessages));
    buttonHelp = (ImageButton) findViewById(R.id.buttonHelp);
    buttonDelete = (ImageButton) findViewById(R.id.buttonDelete);
    buttonShare = (ImageButton) findViewById(R.id.buttonShare);
    buttonStream = (ImageButton) findViewById(R.id.buttonStream);
    buttonHelp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cmdHelp();
      }
    });
    buttonDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cmdDelete();
      }
    });
    buttonShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cmdShare();
      }
    });
    buttonStream.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Turning streaming on also triggers an immediate refresh; turning it off only
        // unregisters, and a refresh already running delivers nothing more to this activity.
        streaming = !streaming;
        v.setSelected(streaming);
        String msg;
        if (streaming) {
          access.addListener(FeedbackActivity.this);
          access.refresh();
          msg = "Auto-refresh is ON.";
        } else {
          access.removeListener(FeedbackActivity.this);
          msg = "Auto-refresh is OFF.";
        }
        Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
      }
    });
    // Builds the list immediately when a user is already signed in; otherwise it shows the sign-in
    // panel.
    update();
  }

  /**
   * Called before the adapter exists as well, so all three buttons start disabled; delete and
   * share also need at least one shown message.
   */
  private void updateButtons() {
    buttonDelete.setEnabled(adapter != null && !adapter.isEmpty());
    buttonShare.setEnabled(adapter != null && !adapter.isEmpty());
    buttonStream.setEnabled(adapter != null);
  }

  /**
   * Runs once per activity, because update sets userId before calling it and skips the whole block
   * afterwards.
   */
  private void loadList() {
    access = new FeedbackAccess(this, appInfo.packageName);
    adapter = new TheAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        itemClicked(position);
      }
    });
    refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
    refresh.setOnRefreshListener(this);
    // Builds the first list from what access already holds, off the UI thread. onNewFeedback posts
    // the swap back to the UI thread. The network refresh is posted after it, so the listener the
    // refresh adds cannot be removed by that onNewFeedback.
    new Thread(new Runnable() {
        @Override
        public void run() {
            FeedbackActivity.this.onNewFeedback();
            listView.post(new Runnable() {
                @Override
                public void run() {
                  onRefresh();
                }
            });
        }
    }).start();
    updateButtons();
    // Registered only here, which is why onDestroy has to tolerate a receiver that was never
    // registered.
    registerOnNewMessageReceiver();
  }

  private void registerOnNewMessageReceiver() {
    IntentFilter filter = new IntentFilter("new.feedback.received");
    // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps other apps from sending this broadcast
    // to the receiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      registerReceiver(onNewMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    else
      registerReceiver(onNewMessageReceiver, filter);
  }

  /**
   * Minimal ListAdapter over theList; every row has the same view type, ids are always 0 and not
   * stable, so the ListView relies on positions only.
   */
  private class TheAdapter implements ListAdapter {
    HashSet<DataSetObserver> observers = new HashSet<DataSetObserver>();

    @Override public boolean areAllItemsEnabled() {
      return true;
    }

    @Override public boolean isEnabled(int p1) {
      return true;
    }

    void modified() {
      // Each registered observer, the ListView among them, is told to re-query, then the buttons
      // follow the new emptiness.
      for (DataSetObserver o : observers) o.onChanged();
      updateButtons();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver o) {
      observers.add(o);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver o) {
      observers.remove(o);
    }

    @Override
    public int getCount() {
      return theList.size();
    }

    @Override
    public Object getItem(int p1) {
      return theList.get(p1);
    }

    @Override
    public long getItemId(int p1) {
      return 0;
    }

    private String makeTime(long time, String pattern) {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      return sdf.format(new Date(time));
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
      final Message msg = (Message) getItem(pos);
      LayoutInflater inflater = getLayoutInflater();
      // The recycled view v is not used; every call inflates a fresh row.
      View view = inflater.inflate(R.layout.feedback_item, parent, false);
      CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
      // State is set before the listener is attached, so restoring a row's check mark does not
      // write back to checkedMessages.
      cb.setChecked(checkedMessages.contains(msg.index));
      cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean value) {
            if (value)
              checkedMessages.add(msg.index);
            else
              checkedMessages.remove(msg.index);
          }
      });
      TextView no = (TextView) view.findViewById(R.id.no);
      TextView time = (TextView) view.findViewById(R.id.time);
      TextView instance = (TextView) view.findViewById(R.id.instance);
      TextView version = (TextView) view.findViewById(R.id.version);
      TextView json = (TextView) view.findViewById(R.id.json);
        no.setText("" + msg.no);
      time.setText(makeTime(msg.time, "yyyy-MM-dd HH:mm"));
      // Shows at most the first 8 characters of the instance string.
      instance.setText(msg.instance.length() > 8 ? msg.instance.substring(0, 8) : msg.instance);
      version.setText(msg.version);
      String data = FeedbackItemActivity.makeDataText(msg.data).trim();
      json.setText(data);
      // Rows whose data flattens to empty text hide the data view entirely.
      json.setVisibility(data.length() == 0 ? View.GONE : View.VISIBLE);
      return view;
    }

    @Override
    public int getItemViewType(int p1) {
      return 0;
    }

    @Override
    public int getViewTypeCount() {
      return 1;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      return theList.isEmpty();
    }
  }

  /**
   * Parsed feedback record; fields missing from the JSON get defaults such as -1, "?" or 0. index
   * is the message's position in access and is what selection, deletion and the item screen refer
   * to.
   */
  public static class Message {
    public final String rawMessage;
    public final int index;
    public final int no;
    public final String instance;
    public final long installDate;
    public final long time;
    public final String version;
    public final String sdk;
    public final Object data;

    Message(String msg, int index) throws JSONException {
      this.rawMessage = msg;
      this.index = index;
      // Throws JSONException when the text is not a JSON object, which callers treat as a message
      // to skip.
      JSONObject json = new JSONObject(msg);
      no = json.optInt("no", -1);
      instance = json.optString("instance", "?");
      installDate = json.optLong("installDate", 0);
      time = json.optLong("time", 0);
      version = json.optString("version", "?");
      sdk = json.optString("sdk", "?");
      data = json.opt("data");
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN)
      GoogleUser.onActivityResult(this, data, new GoogleUser.Listener() {
          @Override
          public void onSignedIn() {
            Log.i("Feedback", "onSignedIn "+GoogleUser.isSignedIn());
            update();
          }
        });
  }

  private void itemClicked(int pos) {
    // Passes both the access index and the raw JSON, so the item screen rebuilds the Message
    // without reading access.
    Intent i = new Intent(this, FeedbackItemActivity.class);
    i.putExtra("name", appName);
    Message msg = (Message) adapter.getItem(pos);
    i.putExtra("pos", msg.index);
    i.putExtra("json", msg.rawMessage);
    startActivity(i);
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    // Repeats the sign-in check, so a sign-in that finished elsewhere shows the list on return.
    update();
    if (appInfo != null)
      if (appInfo.packageName != null) {
        // While this screen is visible, notifications for this app's package are suppressed;
        // onPause lifts that with null.
        FeedbackNotification.suppressNotifications(appInfo.packageName);
      }
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
    if (appInfo != null)
      if (appInfo.packageName != null) {
        FeedbackNotification.suppressNotifications(null);
      }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (access != null) access.removeListener(this);
    try {
      // The catch covers the case where loadList never ran, since unregistering a receiver that
      // was not registered throws IllegalArgumentException.
      unregisterReceiver(onNewMessageReceiver);
    } catch (Throwable e) {
    }
  }

  private void update() {
    // Once userId is set, the block is skipped and only the buttons are refreshed.
    if (userId == null) {
      if (GoogleUser.isSignedIn()) {
        Log.i("Feedback", "Signed in");
        findViewById(R.id.needToSignIn).setVisibility(View.GONE);
        findViewById(R.id.listPart).setVisibility(View.VISIBLE);
        userId = GoogleUser.getId();
        loadList();
      } else {
        Log.i("Feedback", "NOT Signed in");
        findViewById(R.id.needToSignIn).setVisibility(View.VISIBLE);
        findViewById(R.id.listPart).setVisibility(View.GONE);
      }
    }
    updateButtons();
  }

  private void cmdHelp() {
    HelpActivity.openHelp(this, "ui/feedback");
  }

  private void cmdDelete() {
    new FeedbackDeleteDialog().show(getSupportFragmentManager(), "feedback");
  }

  private void cmdShare() {
    new FeedbackShareDialog().show(getSupportFragmentManager(), "feedback");
  }

  /**
   * Visits every message in index order, ignoring SHOW_LIMIT. With doSelected, only checked
   * indices are visited. A malformed message is logged and skipped, as in the shown list.
   */
  private void visitMessages(boolean doSelected, MessageVisitor visitor) {
    int count = access.getCount();
    for (int i = 0; i < count; i++) {
      String msgStr = access.getMessage(i);
      try {
        JSONObject m = new JSONObject(msgStr);
        // Because visit runs inside the try, a JSONException from the visitor skips only that
        // message.
        if (!doSelected || checkedMessages.contains(i))
          visitor.visit(m, i);
      } catch (JSONException e) {
        Log.e("FeedbackActivity", "error", e);
      }
    }
  }

  /**
   * Wraps the visited messages as {"messages": [...]} indented by 4 and writes it to the external
   * cache, replacing feedbackShareFile for the next shareFile.
   */
  public void prepareJSON(boolean doSelected) throws IOException, JSONException {
    final JSONArray ar = new JSONArray();
    visitMessages(doSelected, new MessageVisitor(){
      @Override
      public void visit(JSONObject m, int index) throws JSONException {
        ar.put(m);
      }
    });
    JSONObject exportJson = new JSONObject();
    exportJson.put("messages", ar);
    feedbackShareFile = new File(getExternalCacheDir(), "feedbackExport.json");
    IOUtils.writeStringToFile(feedbackShareFile, exportJson.toString(4));
  }

  /**
   * Writes one quoted row per message, after a header row, to feedbackExport.csv in the external
   * cache.
   */
  public void prepareCSV(boolean doSelected) throws IOException, JSONException {
    // Each value is read with optString, so a missing field becomes an empty cell and nested data
    // becomes its JSON text.
    final String[] columns = {"no", "time", "instance", "installDate", "version", "sdk", "data"};
    final StringBuilder csv = new StringBuilder(String.join(",", columns)).append('\n');
    visitMessages(doSelected, new MessageVisitor(){
      @Override
      public void visit(JSONObject m, int index) throws JSONException {
        for (int k = 0; k < columns.length; k++)
          csv.append(k == 0 ? "\"" : ",\"").append(m.optString(columns[k]).replace("\"", "\"\"")).append('"');
        csv.append('\n');
      }
    });
    feedbackShareFile = new File(getExternalCacheDir(), "feedbackExport.csv");
    IOUtils.writeStringToFile(feedbackShareFile, csv.toString());
  }

  public void prepareFile(boolean doSelected,
                          boolean asCSV) {
    try {
      if (asCSV)
        prepareCSV(doSelected);
      else
        prepareJSON(doSelected);
    } catch (JSONException e) {
      Log.e("FeedbackActivity", "prepareFile", e);
    } catch (IOException e) {
      Log.e("FeedbackActivity", "prepareFile", e);
    }
  }

  public void shareFile() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // The file is exposed through FileProvider with the app's package name as authority;
    // feedbackShareFile must already be set by prepareFile.
    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName(), feedbackShareFile));
    if (feedbackShareFile.getName().endsWith(".json"))
      intent.setType("text/plain");
    else
      intent.setType("text/csv");
    Intent chooser = Intent.createChooser(intent, "Feedback Export");
    try {
      startActivity(chooser);
    } catch (Throwable e) {
      // The catch covers the case where starting the chooser fails.
      Toast.makeText(this, "No app to accept this share", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * With doSelected, deletes the checked access indices; otherwise it passes fromWhere to
   * FeedbackRetrieval unchanged.
   */
  public void deleteMessages(boolean doSelected,
                             int fromWhere) {
    FeedbackRetrieval r = new FeedbackRetrieval(appInfo.packageName);
    if (doSelected)
      r.deleteMessages(checkedMessages);
    else
      r.deleteMessages(fromWhere);
    // The selection is cleared, the count reloaded and the list rebuilt, so no stale indices stay
    // checked.
    checkedMessages.clear();
    access.updateCount();
    onNewFeedback();
  }

  /**
   * Callback for visitMessages; index is the message's access index.
   */
  private interface MessageVisitor {
    public void visit(JSONObject m, int index) throws JSONException;
  }
}
