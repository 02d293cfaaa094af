/*
 * Walks a JSON value tree depth-first, calling a visitor on each node before its children. The
 * visitor also receives the parent container and the key or index the node sits under. A separate
 * helper writes a child into a parent object or array by key.
 */
package com.norteren.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static void visitObjects(Object value, ObjectVisitor visitor) {
        // The top value is visited with null parent and null key.
        visitObjects(value, null, null, visitor);
    }

    private static void visitObjects(Object value, Object parent, Object key, ObjectVisitor visitor) {
        // Java null ends the branch; JSON nulls arrive as JSONObject.NULL and are visited.
        if (value == null) return;
        // The visit happens before descent, so if the visitor replaces value in its parent, the
        // children of the old value are still walked.
        visitor.visitObject(value, parent, key);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject)value;
            Iterator<String> i = object.keys();
            while (i.hasNext()) {
                String k = i.next();
                try {
                    Object val = object.get(k);
                    visitObjects(val, value, k, visitor);
                } catch (JSONException e) {
                    throw new Error(e);
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray)value;
            // The length is read once, so elements the visitor appends to this array are not
            // visited.
            int size = array.length();
            for (int idx = 0; idx < size; idx++) {
                try {
                    Object val = array.get(idx);
                    visitObjects(val, value, idx, visitor);
                } catch (JSONException e) {
                    throw new Error(e);
                }
            }
        }
    }

    public interface ObjectVisitor {
        void visitObject(Object value, Object parent, Object keyInParent);
    }

    /**
     * Object keys are converted with toString. Array keys must be numbers, and the cast needs an
     * Integer, so another Number type throws ClassCastException.
     */
    public static void setValue(Object parent, Object key, Object value) {
        try {
            if (parent instanceof JSONObject) {
                ((JSONObject) parent).put(key.toString(), value);
            } else if (parent instanceof JSONArray) {
                if (key instanceof Number) {
                    ((JSONArray) parent).put((Integer) key, value);
                } else throw new IllegalArgumentException("key must be a number");
            } else throw new IllegalArgumentException("parent must be JSONObject or JSONArray");
        } catch (JSONException e) {
            // Wraps JSONException as an unchecked Error.
            throw new Error(e);
        }
    }
}
