// Stand-in for Firebase Realtime Database (not served here): a child's key and value at the time
// of an event.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase's DataSnapshot also offers child, getChildren, exists and typed getValue; this stub has
 * only a key and a value.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    /** value is a tree node of the database; nodes are never changed once stored. */
    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double, Boolean, null, or a fresh HashMap copy of a subtree. */
    public Object getValue() {
        return copy(value);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
