// Stand-in for Firebase Realtime Database (not served here): one in-process tree of nested maps
// shared by the whole process, with child listeners called on the main thread. Stored nodes are
// never changed: a write copies the maps along its path, so snapshots can share them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    /** 64 characters in ascending ASCII order, so encoded numbers sort like the numbers. */
    private static final String KEY_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final long MAX_PUSH_SEQUENCE = 1L << 24;
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Object lock = new Object();
    private final List<Registration> registrations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** null when empty, else a Map<String, Object> whose leaves are String, Long, Double, Boolean. */
    private Object root;
    private long lastPushTime;
    private long pushSequence;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    static List<String> parsePath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                checkKey(segment);
                segments.add(segment);
            }
        }
        return Collections.unmodifiableList(segments);
    }

    private static void checkKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < ' ') {
                throw new IllegalArgumentException("Invalid key: " + key);
            }
        }
    }

    /** The node at path below node, or null. */
    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void write(List<String> path, Object value) {
        // ServerValue.TIMESTAMP is filled in from this device's clock when the write is made,
        // while Firebase uses the server's time.
        Object node = normalize(value, System.currentTimeMillis());
        synchronized (lock) {
            root = put(root, path, 0, node);
            for (Registration registration : registrations) {
                registration.update(root);
            }
        }
    }

    void addListener(Query query, ChildEventListener listener) {
        synchronized (lock) {
            Registration registration = new Registration(query, listener);
            registrations.add(registration);
            registration.update(root);
        }
    }

    void removeListener(List<String> path, ChildEventListener listener) {
        synchronized (lock) {
            Iterator<Registration> iterator = registrations.iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                if (registration.listener == listener && registration.query.path.equals(path)) {
                    registration.active = false;
                    iterator.remove();
                }
            }
        }
    }

    /** 8 characters of time in ms, 4 of a sequence within that ms, then 8 random ones. */
    String nextPushKey() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushSequence = 0;
            } else if (++pushSequence == MAX_PUSH_SEQUENCE) {
                lastPushTime++;
                pushSequence = 0;
            }
            StringBuilder key = new StringBuilder(20);
            appendDigits(key, lastPushTime, 8);
            appendDigits(key, pushSequence, 4);
            for (int i = 0; i < 8; i++) {
                key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
            }
            return key.toString();
        }
    }

    private static void appendDigits(StringBuilder key, long value, int digits) {
        for (int i = digits - 1; i >= 0; i--) {
            key.append(KEY_CHARS.charAt((int) ((value >>> (6 * i)) & 63)));
        }
    }

    /**
     * Turns a value into a tree node: whole numbers become Long, other numbers Double, lists maps
     * keyed by index, ServerValue.TIMESTAMP the time now; null children and empty maps are
     * dropped, and null means no node.
     */
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            boolean whole = number == Math.rint(number) && Math.abs(number) < 0x1p63;
            return whole ? (Object) (long) number : (Object) number;
        }
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
                }
                String key = (String) entry.getKey();
                checkKey(key);
                Object child = normalize(entry.getValue(), now);
                if (child != null) {
                    node.put(key, child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i), now);
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
        } else {
            // Firebase also maps plain Java objects through their getters and public fields; this
            // stub rejects them.
            throw new IllegalArgumentException("Cannot store a " + value.getClass().getName());
        }
        return node.isEmpty() ? null : node;
    }

    /** A copy of node with value at path; maps left empty disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = node instanceof Map
                ? new HashMap<>((Map<String, Object>) node)
                : new HashMap<>();
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** One listener on one query; remembers the children it was last told about. */
    private static final class Registration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;
        private LinkedHashMap<String, Object> children = new LinkedHashMap<>();

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Compares the query's children in the new tree with the last ones, and posts events. */
        void update(Object root) {
            LinkedHashMap<String, Object> before = children;
            LinkedHashMap<String, Object> after = query.children(get(root, query.path));
            children = after;

            List<Runnable> events = new ArrayList<>();
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    events.add(() -> listener.onChildRemoved(snapshot));
                }
            }
            List<Runnable> moved = new ArrayList<>();
            List<Runnable> changed = new ArrayList<>();
            Map<String, String> previousBefore = previousShared(before, after);
            Map<String, String> previousAfter = previousShared(after, before);
            String previous = null;
            for (Map.Entry<String, Object> entry : after.entrySet()) {
                String key = entry.getKey();
                String previousKey = previous;
                DataSnapshot snapshot = new DataSnapshot(key, entry.getValue());
                if (!before.containsKey(key)) {
                    events.add(() -> listener.onChildAdded(snapshot, previousKey));
                } else if (!before.get(key).equals(entry.getValue())) {
                    if (!Objects.equals(previousBefore.get(key), previousAfter.get(key))) {
                        moved.add(() -> listener.onChildMoved(snapshot, previousKey));
                    }
                    changed.add(() -> listener.onChildChanged(snapshot, previousKey));
                }
                previous = key;
            }
            events.addAll(moved);
            events.addAll(changed);
            if (!events.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (Runnable event : events) {
                        if (!active) {
                            return;
                        }
                        event.run();
                    }
                });
            }
        }

        /** For each key of order also in other: the key before it among those, or null. */
        private static Map<String, String> previousShared(
                LinkedHashMap<String, Object> order, LinkedHashMap<String, Object> other) {
            Map<String, String> result = new HashMap<>();
            String previous = null;
            for (String key : order.keySet()) {
                if (other.containsKey(key)) {
                    result.put(key, previous);
                    previous = key;
                }
            }
            return result;
        }
    }
}
