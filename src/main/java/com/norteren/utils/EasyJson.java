/*
 * Wraps a tree of JSON objects and arrays and reads or writes nested values by a path, where
 * String elements select object members and Integer elements select array indexes. The whole tree
 * is serialized to indented text bytes and parsed back from bytes, so one instance can be both the
 * source and the sink of a persister. setValue creates missing intermediate containers on the way
 * down. After each successful non-root write, it notifies listeners registered on the root or on
 * any prefix of the written path.
 */
package com.norteren.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyJson implements DataSource, DataSink {
    private JSONObject root = new JSONObject();
    /**
     * Keys are the path elements each followed by "/", e.g. ("a", 0) gives "a/0/". The key "/"
     * holds listeners on the root.
     */
    private Map<String, ArrayList<PathListener>> listeners = new HashMap<>();

    /**
     * Bytes are decoded with the platform default charset. The root is replaced without notifying
     * listeners. Malformed JSON throws IllegalArgumentException before the assignment, so the old
     * root stays in place.
     */
    public void setData(byte[] data) {
        try {
            root = new JSONObject(new String(data));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Serializes with four-space indentation; a null root serializes as an empty object.
     */
    private String rootToString() {
        if (root == null) return "{}";
        try {
            return root.toString(4);
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    @Override
    public byte[] getData() {
        return rootToString().getBytes();
    }

    /**
     * Several listeners can share a key and are called in registration order; registering the same
     * listener twice makes it run twice.
     */
    public void addListener(PathListener listener, Object... path) {
        StringBuffer buf = new StringBuffer();
        for (Object x:path) buf.append(x.toString()).append("/");
        // An empty path and a path of a single "" element both produce "/", so either one hears
        // every change.
        String key = path.length == 0 ? "/" : buf.toString();
        ArrayList<PathListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    /**
     * Each listener receives the full written path, not the prefix it registered on.
     */
    private void notifyForKey(String key, Object[] path, Object oldValue, Object newValue) {
        ArrayList<PathListener> list = listeners.get(key);
        if (list != null) {
            for (PathListener listener : list)
                listener.onValueChanged(path, oldValue, newValue);
        }
    }

    /**
     * Root listeners run first, then each prefix from shortest to longest; writing ("a", 0) calls
     * keys "/", "a/", "a/0/". Listeners on paths deeper than the written one are not called, even
     * though their values are replaced along with the subtree.
     */
    private void notifyListeners(Object[] path, Object oldValue, Object newValue) {
        StringBuffer buf = new StringBuffer();
        notifyForKey("/", path, oldValue, newValue);
        for (int pos = 0; pos < path.length; pos++) {
            buf.append(path[pos].toString()).append("/");
            notifyForKey(buf.toString(), path, oldValue, newValue);
        }
    }

    @Override
    public String toString() {
        try {
            return root.toString(4);
        } catch (JSONException e) {
            return root.toString();
        }
    }

    /**
     * JSON null is stored as JSONObject.NULL, which is not Java null, so an explicit null counts
     * as existing. A type mismatch along the path throws instead of returning false.
     */
    public boolean exists(Object... path) {
        return getValue(path) != null;
    }

    /**
     * Returns the live tree; changes made through it reach no listener.
     */
    public JSONObject getRoot() {
        return root;
    }

    /**
     * An empty path returns the root. Otherwise the result is null as soon as any step is missing,
     * and IllegalArgumentException is thrown when a key's type does not match its container.
     */
    public Object getValue(Object... path) {
        if (path.length == 0) return root;
        return getValue(
                path,
                0,
                path.length,
                root);
    }

    public void setValue(Object value, Object... path) {
        try {
            // An empty path replaces the whole root; only a JSONObject is accepted, and no
            // listener is notified.
            if (path.length == 0) {
                if (!(value instanceof JSONObject)) {
                    throw new IllegalArgumentException("Trying to set the root with a wrong type: " + toType(value));
                }
                this.root = (JSONObject) value;
                return;
            }
            Object cur = root;
            // Walks every element except the last, so that cur ends as the container that receives
            // the value.
            for(int pos = 0; pos < path.length - 1; pos++) {
                Object key = path[pos];
                Object next;
                if (key instanceof String && cur instanceof JSONObject) {
                    next = ((JSONObject) cur).opt((String) key);
                    if (next == null) {
                        // A missing container becomes an object when the following key is a String
                        // and an array otherwise. For example, setValue(v, "a", 0, "b") on an
                        // empty root builds {"a":[{"b":v}]}.
                        next = path[pos + 1] instanceof String
                            ? new JSONObject()
                            : new JSONArray();
                        ((JSONObject) cur).put((String) key, next);
                    }
                } else if (key instanceof Integer && cur instanceof JSONArray) {
                    // An existing JSONObject.NULL or other non-container value here makes the next
                    // step throw a type mismatch.
                    next = ((JSONArray) cur).opt((Integer) key);
                    if (next == null) {
                        next = path[pos + 1] instanceof String
                                ? new JSONObject()
                                : new JSONArray();
                        ((JSONArray) cur).put((Integer) key, next);
                    }
                } else {
                    throw new IllegalArgumentException("Type mismatch: path element: "
                        + toType(key) + ", object: " + toType(cur));
                }
                cur = next;
            }
            // Containers created above remain in the tree even if this last step throws.
            Object key = path[path.length-1];
            Object oldValue;
            if (key instanceof String && cur instanceof JSONObject) {
                // The previous value, null if absent, is read before the put so that listeners can
                // see both old and new.
                oldValue = ((JSONObject)cur).opt((String) key);
                ((JSONObject)cur).put((String)key, value);
                notifyListeners(path, oldValue, value);
            } else if (key instanceof Integer && cur instanceof JSONArray) {
                oldValue = ((JSONArray)cur).opt((Integer) key);
                ((JSONArray)cur).put((Integer)key, value);
                notifyListeners(path, oldValue, value);
            } else throw new IllegalArgumentException("Type mismatch: path element: "
                + toType(key) + ", object: " + toType(cur));
        } catch (JSONException e) {
            // JSONException, e.g. from a negative array index, becomes an unchecked Error.
            throw new Error(e);
        }
    }

    /**
     * Walks path elements from start up to but not including end, stopping early on a missing
     * value; a JSONObject.NULL in mid-path causes a type-mismatch exception on the next step.
     */
    private Object getValue(Object[] path, int start, int end, Object cur) {
        for(int pos = start; pos < end; pos++) {
            Object key = path[pos];
            if (key instanceof String && cur instanceof JSONObject) {
                cur = ((JSONObject) cur).opt((String) key);
            } else if (key instanceof Integer && cur instanceof JSONArray) {
                cur = ((JSONArray) cur).opt((Integer) key);
            } else throw new IllegalArgumentException("Type mismatch: path element: "
                + toType(key) + ", object: " + toType(cur));
            if (cur == null) break;
        }
        return cur;
    }

    private String toType(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    /**
     * Invoked synchronously inside setValue, on the calling thread.
     */
    public interface PathListener {
        void onValueChanged(Object[] path, Object oldValue, Object newValue);
    }
}
