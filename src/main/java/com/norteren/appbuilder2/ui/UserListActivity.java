/*
 * Lists up to 200 of the most recent records under the userInfo node of the Firebase Realtime
 * Database, sorted newest first or by start count. onCreate sets up the ListView and adapter, then
 * startListeningData attaches childListener to a time-ordered query. Each added child is parsed
 * into a User, which addUser appends, re-sorts and publishes on the UI thread. UserAdapter renders
 * the shared users list, a tap opens UserInfoActivity with that user's key, and onDestroy detaches
 * the listener.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.norteren.appbuilder2.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListActivity extends AppCompatActivity {

    FirebaseDatabase database;
    DatabaseReference usersRef;
    HashMap<String, User> userMap = new HashMap<>();
    boolean sortFrequent, filterSubscribed;
    ListView listView;
    UserAdapter adapter;
    Query query;

    /**
     * One parsed userInfo record; numeric fields stay 0, ver stays "?" and email and subscription
     * stay null when the record lacks a matching value of the expected type.
     */
    class User {
        long time;
        String id;
        String email;
        Map<String, Object> values;
        String subscription, ver = "?";
        int apps, totalTime, start, builds, days;
    }

    private void sortUsers() {
        sortUserList(users);
    }

    /**
     * Sorts in place, descending: by start count when sortFrequent is set, otherwise by time, so
     * times 9 and 5 order as 9 then 5; equal keys compare as 0 and keep their relative order
     * because List.sort is stable.
     */
    private void sortUserList(ArrayList<User> userList) {
        if (sortFrequent) {
            userList.sort(new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    if (a.start > b.start) return -1;
                    else if (a.start < b.start) return 1;
                    else return 0;
                }
            });
        } else {
            userList.sort(new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    if (a.time > b.time) return -1;
                    else if (a.time < b.time) return 1;
                    else return 0;
                }
            });
        }

    }

    /**
     * Changes users and userMap and notifies the adapter inside runOnUiThread, so every change to
     * the list backing the ListView happens on the UI thread; the list is re-sorted after each
     * insertion because children arrive one at a time.
     */
    private void addUser(final User user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                users.add(user);
                userMap.put(user.id, user);
                sortUserList(users);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shared by the adapter and the click listener, so a clicked position indexes the same sorted
     * order the row was drawn from.
     */
    final ArrayList<User> users = new ArrayList<User>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = FirebaseDatabase.getInstance();
        usersRef = database.getReference("userInfo");

        setContentView(R.layout.activity_user_list);
        listView = findViewById(R.id.list);
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        // Only the key is passed on, so UserInfoActivity shows its defaults for every other field.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                User user = users.get(i);
                Intent intent = new Intent(UserListActivity.this, UserInfoActivity.class);
                intent.putExtra("user", user.id);
                startActivity(intent);
            }
        });
        startListeningData();
    }

    /**
     * Gets one onChildAdded call per child matched by the query, first for existing children and
     * then for new ones; changes are only logged, and removals, moves and cancellation are
     * ignored, so each record stays as first parsed.
     */
    ChildEventListener childListener = new ChildEventListener() {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            User user = new User();
            user.id = dataSnapshot.getKey();
            user.values = (Map<String, Object>) dataSnapshot.getValue();
            Object timeValue = user.values.get("time");
            if (timeValue instanceof Number) user.time = ((Number) timeValue).longValue();
            Object emailValue = user.values.get("email");
            if (emailValue != null) user.email = emailValue.toString();
            Object verValue = user.values.get("ver");
            // Any non-null ver is kept as its string form, so a number 12 displays as "12".
            if (verValue != null) user.ver = "" + verValue.toString();
            Object appsValue = user.values.get("apps");
            if (appsValue instanceof Number) user.apps = ((Number) appsValue).intValue();
            Object totalValue = user.values.get("totalTime");
            if (totalValue instanceof Number) user.totalTime = ((Number) totalValue).intValue();
            Object countsValue = user.values.get("counts");
            // counts is a nested map; start and build are read only when it is a map, otherwise
            // both stay 0.
            if (countsValue instanceof Map) {
                Map<String, Object> counts = (Map<String, Object>) countsValue;
                Object startValue = counts.get("start");
                if (startValue instanceof Number) user.start = ((Number) startValue).intValue();
                Object buildValue = counts.get("build");
                if (buildValue instanceof Number) user.builds = ((Number) buildValue).intValue();
            }
            Object subsValue = user.values.get("subscription");
            if (subsValue instanceof String) user.subscription = subsValue.toString();
            Object firstValue = user.values.get("first");
            Object firstTimeValue = firstValue instanceof Map
                    ? ((Map<String, Object>) firstValue).get("time") : null;
            // days is the whole number of days from first.time to time, truncated; a first time
            // later than time is clamped so the result is 0, and a first time 36 hours before time
            // gives 1.
            if (firstTimeValue instanceof Number) {
                long firstTime = ((Number) firstTimeValue).longValue();
                if (firstTime > user.time) firstTime = user.time;
                user.days = (int) ((user.time - firstTime) / (1000 * 60 * 60 * 24));
            } else {
                // -1 marks a record with no first entry or no numeric first time.
                user.days = -1;
            }
            addUser(user);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            String key = dataSnapshot.getKey();
            Log.i("DeveloperActivity", "onChildChanged, key=" + key);
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * The null check keeps the listener from being attached twice; the lists are emptied first
     * because the new query replays every matching child, and orderByChild("time") with
     * limitToLast(200) keeps the 200 children with the largest time values.
     */
    private void startListeningData() {
        if (query == null) {
            users.clear();
            userMap.clear();
            adapter.notifyDataSetChanged();
            query = usersRef.orderByChild("time").limitToLast(200);
            query.addChildEventListener(childListener);
        }
    }

    /**
     * Detaches and clears query so a later startListeningData attaches afresh.
     */
    private void stopListeningData() {
        if (query != null) {
            query.removeEventListener(childListener);
            query = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopListeningData();
    }

    class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            User user = users.get(i);
            View view = getLayoutInflater().inflate(R.layout.user_list_item, null);
            TextView textView = view.findViewById(R.id.user);
            textView.setText(user.id);
            TextView timeText = view.findViewById(R.id.time);
            timeText.setText(new Date(user.time).toLocaleString());

            TextView stats = view.findViewById(R.id.stats);
            // totalTime is divided by 60 for the mins figure, and any value from 1 to 59 shows as
            // 1 instead of 0; 45 gives 1, 150 gives 2 and 0 stays 0.
            int minutes = user.totalTime / 60;
            if (user.totalTime < 60 && user.totalTime > 0) minutes = 1;
            stats.setText(user.ver + " | " + user.days + " days, "
                    + user.apps + " apps, " + minutes + " mins, " + user.builds + " builds");
            TextView subs = view.findViewById(R.id.subs);
            String subsText = user.subscription;
            // A subscription that looks like a JSON object is replaced by the whole days since its
            // purchaseTime in milliseconds; if parsing or the purchaseTime lookup fails, the raw
            // string is shown unchanged.
            if (subsText != null && subsText.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(subsText);

                    long time = json.getLong("purchaseTime");
                    long days = (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
                    subsText = "Subscribed " + days + " days";
                } catch (JSONException e) {
                }
            }
            // A null or "none" subscription hides the field, and GONE also removes its space from
            // the row.
            if (subsText == null || subsText.equals("none")) {
                subs.setVisibility(View.GONE);
            } else {
                subs.setVisibility(View.VISIBLE);
                subs.setText(subsText);
            }
            return view;
        }
    }
}
