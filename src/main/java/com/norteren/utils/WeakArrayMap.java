/*
 * Maps each key to a list of weakly held values, so registered values can still be
 * garbage-collected. Values are compared by identity and stored once per key. Cleared references
 * are purged from all keys on every add and remove, and from the queried key on get. A key whose
 * list empties is dropped, so size counts keys still holding unpurged references.
 */
package com.norteren.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeakArrayMap<K, V> {
    private final HashMap<K, ArrayList<WeakReference<V>>> map;

    public WeakArrayMap() {
        this.map = new HashMap<K, ArrayList<WeakReference<V>>>();
    }

    public void add(K key, V value) {
        ArrayList<WeakReference<V>> list = map.get(key);
        if (list == null) {
            list = new ArrayList<WeakReference<V>>();
            map.put(key, list);
        }
        // the list holds references, so compare the referents
        boolean contains = false;
        for (WeakReference<V> ref : list) {
            // Identity comparison: two equal but distinct objects are both stored.
            if (ref.get() == value) {
                contains = true;
                break;
            }
        }
        if (!contains)
            list.add(new WeakReference<V>(value));
        // Scans every key, so each add costs time in proportion to all stored references.
        cleanup();
    }

    public void remove(K key, V value) {
        ArrayList<WeakReference<V>> list = map.get(key);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Removes only the first match; add keeps at most one per value.
                if (list.get(i).get() == value) {
                    list.remove(i);
                    if (list.size() == 0) map.remove(key);
                    break;
                }
            }
        }
        cleanup();
    }

    public List<V> get(K key) {
        List<V> result = new ArrayList<V>();
        ArrayList<WeakReference<V>> list = map.get(key);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Returns strong references in insertion order, removing cleared entries in place;
                // i-- keeps the index on the element shifted into the removed slot.
                V value = list.get(i).get();
                if (value != null) result.add(value);
                else {
                    list.remove(i);
                    i--;
                }
            }
            if (list.size() == 0) map.remove(key);
        }
        return result;
    }

    public int size() {
        return map.size();
    }

    private void cleanup() {
        // Removing through the key iterator lets keys be dropped mid-scan without
        // ConcurrentModificationException.
        Iterator<K> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            ArrayList<WeakReference<V>> list = map.get(keys.next());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get() == null) {
                    list.remove(i);
                    i--;
                }
            }
            if (list.size() == 0) keys.remove();
        }
    }
}
