// Stand-in for Firebase Realtime Database (not served here): a view of the children of one
// location, in key order or ordered by one child's value, optionally only the last n of them.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only orderByChild and limitToLast are offered here; Firebase's Query also has orderByKey,
 * orderByValue, startAt, endAt, equalTo, limitToFirst and value listeners.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    /** Path of the child to order by, or null for key order. */
    final List<String> orderBy;
    /** How many of the last children to keep, or 0 for all. */
    final int limit;

    Query(FirebaseDatabase database, List<String> path, List<String> orderBy, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    /** Removes the listener from every query on this location. */
    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }

    public Query orderByChild(String childPath) {
        // Firebase throws when a second orderBy call is made on a query; this stub replaces the
        // earlier order.
        return new Query(database, path, FirebaseDatabase.parsePath(childPath), limit);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive: " + limit);
        }
        // Firebase throws when a limit is set on a query that already has one; this stub replaces
        // the earlier limit.
        return new Query(database, path, orderBy, limit);
    }

    /** The children of the node at this location, in this query's order and limit. */
    @SuppressWarnings("unchecked")
    LinkedHashMap<String, Object> children(Object node) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        if (!(node instanceof Map)) {
            return result;
        }
        List<Map.Entry<String, Object>> entries =
                new ArrayList<>(((Map<String, Object>) node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey =
                (a, b) -> compareKeys(a.getKey(), b.getKey());
        if (orderBy == null) {
            entries.sort(byKey);
        } else {
            Comparator<Map.Entry<String, Object>> byValue =
                    (a, b) -> compareValues(orderValue(a), orderValue(b));
            entries.sort(byValue.thenComparing(byKey));
        }
        int from = limit > 0 ? Math.max(0, entries.size() - limit) : 0;
        for (Map.Entry<String, Object> entry : entries.subList(from, entries.size())) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private Object orderValue(Map.Entry<String, Object> entry) {
        return FirebaseDatabase.get(entry.getValue(), orderBy);
    }

    /** Keys that are 32-bit integers come first, in numeric order, then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer intA = asInt(a);
        Integer intB = asInt(b);
        if (intA != null && intB != null) {
            return intA.compareTo(intB);
        }
        if (intA != null || intB != null) {
            return intA != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** Missing values first, then booleans (false first), numbers, strings, and subtrees. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path)
                + (orderBy != null ? " orderByChild " + String.join("/", orderBy) : "")
                + (limit > 0 ? " limitToLast " + limit : "");
    }
}
