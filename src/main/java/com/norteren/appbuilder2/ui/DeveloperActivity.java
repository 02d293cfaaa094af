/*
 * Shows a developer screen with two lists: server status, loaded asynchronously through
 * ServerBuild, and a feed of chat messages kept live from the Firebase "chats" node. The Firebase
 * listener is attached in onCreate and detached in onDestroy. Each added or changed chat snapshot
 * is rebuilt into a Chat in the chats map, keyed by user id. Then the messages of every chat are
 * flattened into MsgAdapter, sorted newest first, and the list observers are told. Tapping a
 * message opens SupportActivity for that message's user, and two buttons open the user list and
 * chats screens.
 */
package com.norteren.appbuilder2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.build.server.ServerBuild;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

public class DeveloperActivity extends AppCompatActivity {

    ListView lvServers;
    ListView msgList;
    MsgAdapter adapter;
    Calendar calendar;
    private String statsPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        lvServers = findViewById(R.id.servers);
        lvServers.setAdapter(new ServerListAdapter());
        findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdAllUsers();
            }
        });
        findViewById(R.id.chats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmdChats();
            }
        });
        msgList = findViewById(R.id.messages);
        adapter = new MsgAdapter();
        msgList.setAdapter(adapter);
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes the same sorted list the ListView draws from, so the tapped row maps
                // straight to its message.
                openChat(adapter.messages.get(pos).userId);
            }
        });
        // listener is a field initialized at construction, so it already exists here. Firebase
        // reports every existing child through onChildAdded first, which fills the feed on open.
        FirebaseDatabase.getInstance().getReference("chats").addChildEventListener(listener);
        Date now = new Date();
        // The calendar starts at the current moment in GMT, and gotoPrevDay and gotoNextDay then
        // step it by whole days.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(now);
    }

    /**
     * The view is looked up again on each call rather than cached in a field.
     */
    private void setInfo(String text) {
        TextView info = findViewById(R.id.info);
        info.setText(text);
    }

    /**
     * Calendar.add rolls over month and year, so a calendar on March 1 moves to the last day of
     * February.
     */
    private void gotoPrevDay() {
        setInfo("");
        calendar.add(Calendar.DAY_OF_MONTH, -1);
    }

    private void gotoNextDay() {
        setInfo("");
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Only added and changed children reach update; removal, move and cancellation have no effect
     * on the feed.
     */
    ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            update(snapshot);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            update(snapshot);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };

    @Override
    protected void onDestroy() {
        // The same listener instance must be passed here as to addChildEventListener, or callbacks
        // keep arriving after the activity is gone.
        FirebaseDatabase.getInstance().getReference("chats").removeEventListener(listener);
        super.onDestroy();
    }

    /**
     * Keyed by the Firebase key of each child of "chats". An entry is created the first time a key
     * is seen and reused after that.
     */
    Map<String, Chat> chats = new HashMap<>();

    /**
     * The snapshot holds one user's chat as a map from message id to a map of fields. The chat's
     * message list is cleared and rebuilt from scratch, so edits to that chat replace what was
     * shown before.
     */
    private void update(DataSnapshot snapshot) {
        String userId = snapshot.getKey();
        Chat chat;
        if (!chats.containsKey(userId)) {
            chat = new Chat();
            chat.userId = userId;
            chats.put(userId, chat);
        } else {
            chat = chats.get(userId);
        }
        chat.messages.clear();
        Map snaps = (Map) snapshot.getValue();
        if (snaps != null) {
            for (Object msgId : snaps.keySet()) {
                Map msgFields = (Map) snaps.get(msgId);
                boolean own = (boolean) msgFields.get("own");
                // Only messages whose "own" field is true go into the feed; the rest are skipped.
                if (own) {
                    Message msg = new Message();
                    // The id comes from the message key's hash and becomes the row id that
                    // getItemId reports.
                    msg.id = msgId.hashCode();
                    // "file" wins over "text": an entry with both shows "(file)". An entry with
                    // neither shows "(???)".
                    if (msgFields.containsKey("file"))
                        msg.text = "(file)";
                    else if (msgFields.containsKey("text"))
                        msg.text = (String) msgFields.get("text");
                    else msg.text = "(???)";
                    // The time is read as epoch milliseconds and drives both the sort order and
                    // the date text in makeTimeText.
                    msg.time = (long) msgFields.get("time");
                    chat.messages.add(msg);
                    msg.userId = userId;
                }
            }
        }
        // Any single chat change rebuilds the whole feed from every chat.
        updateAdapter();
    }

    /**
     * The adapter list is cleared and refilled from all chats on each call, so its size always
     * equals the total number of kept messages.
     */
    private void updateAdapter() {
        adapter.messages.clear();
        for (Chat c : chats.values())
            for (Message m : c.messages)
                adapter.messages.add(m);
        // newest first
        adapter.messages.sort(new Comparator<Message>() {
            @Override
            public int compare(Message m1, Message m2) {
                // The arguments are swapped to get descending order. With m1.time 100 and m2.time
                // 200, compare returns 1, so the message at 200 comes first.
                return Long.compare(m2.time, m1.time);
            }
        });
        // Each registered observer's onChanged makes the ListView ask the adapter again for its
        // count and rows.
        adapter.notifyListeners();
    }

    private void cmdAllUsers() {
        startActivity(UserListActivity.class);
    }

    /**
     * This overload turns an activity class into an explicit Intent for the inherited
     * startActivity(Intent).
     */
    private void startActivity(Class<? extends AppCompatActivity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    private void cmdChats() {
        startActivity(ChatsActivity.class);
    }

    private void openChat(String userId) {
        Intent intent = new Intent(this, SupportActivity.class);
        // SupportActivity receives the user id under the "user" extra.
        intent.putExtra("user", userId);
        startActivity(intent);
    }

    /**
     * There is one Chat per user id, holding that user's kept messages in no set order; ordering
     * happens only in updateAdapter.
     */
    class Chat {
        String userId;
        ArrayList<Message> messages = new ArrayList<>();
    }

    private class Message {
        long id;
        String userId;
        String text;
        long time;
    }

    /**
     * Implements ListAdapter directly and keeps its own observer set. Its messages list is owned
     * and refilled by updateAdapter.
     */
    private class MsgAdapter implements ListAdapter {
        /**
         * Because this is a set, an observer registered twice is still notified only once.
         */
        HashSet<DataSetObserver> observers = new HashSet<>();
        ArrayList<Message> messages = new ArrayList<>();

        void notifyListeners() {
            for (DataSetObserver o : observers) o.onChanged();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            observers.add(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            observers.remove(dataSetObserver);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int pos) {
            return messages.get(pos);
        }

        @Override
        public long getItemId(int i) {
            return messages.get(i).id;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view argument is not reused.
            View v = LayoutInflater.from(DeveloperActivity.this).inflate(R.layout.msg_list_item, viewGroup, false);
            TextView text = v.findViewById(R.id.text);
            TextView date = v.findViewById(R.id.date);
            TextView user = v.findViewById(R.id.user);
            Message msg = messages.get(pos);
            text.setText(msg.text);
            // The user column shows only the first six characters of the user id.
            user.setText(msg.userId.substring(0, 6));
            date.setText(makeTimeText(msg));
            return v;
        }

        @Override
        public int getItemViewType(int pos) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return messages.isEmpty();
        }
    }

    /**
     * SimpleDateFormat uses the device's default time zone and locale, so a time might print as
     * "Mar 05 14:30". A new formatter is built for each row.
     */
    private String makeTimeText(Message msg) {
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm");
        return dateFormat.format(new Date(msg.time));
    }

    /**
     * The constructor asks ServerBuild for server info. Until the reply arrives, sis is null and
     * the list has zero rows.
     */
    class ServerListAdapter implements ListAdapter, ServerBuild.ServerInfoListener {
        ServerBuild.ServerInfo[] sis = null;
        HashSet<DataSetObserver> observers = new HashSet<>();

        ServerListAdapter() {
            ServerBuild.requestServerInfo(this);
        }

        private void modified() {
            for (DataSetObserver o : observers) o.onChanged();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            observers.add(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            observers.remove(dataSetObserver);
        }

        @Override
        public int getCount() {
            return sis == null ? 0 : sis.length;
        }

        @Override
        public Object getItem(int i) {
            // The array is indexed directly; the ListView only asks for positions below getCount.
            return sis[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, which matches hasStableIds returning false.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ServerBuild.ServerInfo si = sis[i];
            View v = LayoutInflater.from(DeveloperActivity.this).inflate(R.layout.server_list_item, viewGroup, false);
            TextView hostName = v.findViewById(R.id.hostName);
            TextView live = v.findViewById(R.id.live);
            hostName.setText(si.hostName);
            live.setText(si.live ? "Live" : "Dead");
            // Pure green marks a live server and pure red a dead one, matching the "Live" or
            // "Dead" text.
            live.setTextColor(si.live ? Color.rgb(0, 255, 0) : Color.rgb(255, 0, 0));
            return v;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return sis == null || sis.length == 0;
        }

        @Override
        public void onServerInfoReady(final ServerBuild.ServerInfo[] sis) {
            // The array swap and notification run on the UI thread, so the ListView never sees sis
            // change while it draws.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ServerListAdapter.this.sis = sis;
                    modified();
                    // A dark green list background marks a successful load.
                    lvServers.setBackgroundColor(Color.rgb(0, 32, 0));
                }
            });
        }

        @Override
        public void onServerInfoError(final Throwable ex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing sis empties the list, so no stale rows stay visible after a failed
                    // request.
                    ServerListAdapter.this.sis = null;
                    modified();
                    Toast.makeText(DeveloperActivity.this, "Error: " + ex, Toast.LENGTH_LONG).show();
                    // A dark red background, together with the toast, marks the failed load.
                    lvServers.setBackgroundColor(Color.rgb(128, 0, 0));
                }
            });
        }
    }
}
