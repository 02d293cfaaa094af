/*
 * Holds helpers that the support tests share beyond those in Start; children reads a database path
 * once and returns what it holds.
 */
package com.norteren.appbuilder2.support;

import com.norteren.appbuilder2.Start;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the support tests share beyond Start: reading the database replacement. */
final class Support {
    private Support() {
    }

    /** The children under path in the database replacement, by key. */
    static Map<String, Object> children(String path) {
        // LinkedHashMap keeps the order in which the children are reported.
        Map<String, Object> children = new LinkedHashMap<>();
        ChildEventListener listener = new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Only additions are recorded: the map holds the children present when the
                // listener attaches, plus any added during the idle; changes and removals are
                // ignored.
                children.put(snapshot.getKey(), snapshot.getValue());
            }

            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {}

            public void onChildRemoved(DataSnapshot snapshot) {}

            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {}

            public void onCancelled(DatabaseError error) {}
        };
        FirebaseDatabase.getInstance().getReference(path).addChildEventListener(listener);
        // The listener's initial callbacks are expected to arrive within Start.idle(); detaching
        // afterwards keeps later writes out of the returned map.
        Start.idle();
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(listener);
        return children;
    }
}
