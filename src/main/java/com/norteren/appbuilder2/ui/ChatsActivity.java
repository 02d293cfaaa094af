/*
 * Shows chat users from the Firebase Realtime Database chats node, sorted by their latest message
 * time, newest first. Each row is labelled with the first four characters of the user id and the
 * email kept under the emails node. Both listeners are attached in onStart after the lists are
 * cleared, and removed in onStop, so each start rebuilds the list from child-added events. Tapping
 * a row opens SupportActivity and a long press opens UserInfoActivity, both with the user id and
 * email as extras.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ChatsActivity extends CommonActivity {

    FirebaseDatabase database;
    DatabaseReference usersRef;
    DatabaseReference emailsRef;
    ListView listView;
    UserAdapter adapter;
    /**
     * Emails keyed by user id, filled by emailListener. A user without an entry is shown by id
     * alone and gets a null email extra.
     */
    HashMap<String, String> emails = new HashMap<>();
    /**
     * Users keyed by id, written in addUser and cleared on each start.
     */
    HashMap<String, User> userMap = new HashMap<>();
    /**
     * The adapter's backing list, kept sorted newest first after every add.
     */
    ArrayList<User> users = new ArrayList<>();

    /**
     * Added and changed emails both overwrite the entry and redraw the rows; removals leave the
     * entry in place.
     */
    ChildEventListener emailListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            String uid = snapshot.getKey();
            String email = snapshot.getValue().toString();
            emails.put(uid, email);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            String uid = snapshot.getKey();
            String email = snapshot.getValue().toString();
            emails.put(uid, email);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    private void sortUsers() {
        // Sorts in descending order of time, so a user with time 500 comes before one with time
        // 300.
        users.sort(new Comparator<User>() {
            @Override
            public int compare(User A, User B) {
                if (A.time > B.time) return -1;
                if (A.time < B.time) return 1;
                return 0;
            }
        }
        );
    }

    /**
     * Sorting after each add keeps the order right as users arrive one at a time; a user newer
     * than all others lands at index 0.
     */
    private void addUser(User user) {
        users.add(user);
        userMap.put(user.id, user);
        sortUsers();
        adapter.notifyDataSetChanged();
    }

    ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            // Each child of chats is one user, whose value maps message keys to messages that each
            // carry a Long time. The user's time is the largest of these: messages at 100 and 250
            // give 250.
            final User user = new User();
            user.id = snapshot.getKey();
            user.messages = (Map<String, Object>)snapshot.getValue();
            long time = 0;
            for (Object value : user.messages.values()) {
                Map<String, Object> msg = (Map<String, Object>)value;
                long t = (Long)msg.get("time");
                if (t > time) {
                    time = t;
                }
            }
            user.time = time;
            // addUser runs on the UI thread, where the adapter and its list are used.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addUser(user);
                }
            });
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            // Changes are only logged, so a user's time and position stay as they were when the
            // user was first added.
            String key = snapshot.getKey();
            Log.i("DeveloperActivity", "onChildChanged, key=" + key);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    /**
     * One row: the user id, the raw message map and the latest message time.
     */
    class User {
        String id;
        Map<String, Object> messages;
        long time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = FirebaseDatabase.getInstance();
        usersRef = database.getReference("chats");
        emailsRef = database.getReference("emails");

        setActivityLayout(R.layout.activity_chats);

        setTitle("Chats");

        listView = (ListView) findViewById(R.id.list);

        adapter = new UserAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes users directly, because the adapter reads that same list.
                final User user = users.get(i);
                Intent intent = new Intent(ChatsActivity.this, SupportActivity.class);
                intent.putExtra("user", user.id);
                String email = emails.get(user.id);
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final User user = users.get(i);
                Intent intent = new Intent(ChatsActivity.this, UserInfoActivity.class);
                intent.putExtra("user", user.id);
                String email = emails.get(user.id);
                intent.putExtra("email", email);
                startActivity(intent);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    private void startListeningData() {
        // The lists are cleared first because Firebase fires onChildAdded for each existing child
        // when a listener is attached; without this, each restart would duplicate every user.
        users.clear();
        userMap.clear();
        adapter.notifyDataSetChanged();

        emailsRef.addChildEventListener(emailListener);
        usersRef.addChildEventListener(childListener);
    }

    private void stopListeningData() {
        // Removing both listeners in onStop pairs with onStart, so no updates arrive while the
        // screen is hidden.
        emailsRef.removeEventListener(emailListener);
        usersRef.removeEventListener(childListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startListeningData();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
            // Every item reports id 0, which fits hasStableIds returning false.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final User user = users.get(i);

            // A fresh row is inflated on every call; the passed-in view is not reused.
            View view2 = getLayoutInflater().inflate(R.layout.developer_item, null);
            TextView userTextView = (TextView) view2.findViewById(R.id.user);
            String email = emails.get(user.id);
            // Ids must have at least four characters for substring to succeed. For example, an id
            // of abcd1234 with no email shows just abcd.
            userTextView.setText(user.id.substring(0, 4) + (email == null? "" : " " + email));
            return view2;
        }
    }
}
