/*
 * Collects data items into a tree keyed by string path segments and replays the tree depth-first
 * through a visitor. Each node is visited before its children with its full path, its data (null
 * where nothing was stored), an iterator over child names and the collator. Adding the same path
 * again replaces its data, and an empty path stores data on the root.
 */
package com.norteren.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TreeCollator<T> {
    private final Node root = new Node<T>();

    public static class Node<T> {
        T data;
        Map<String, Node<T>> items = new HashMap<String, Node<T>>();
    }

    public void add(String[] path, T data) {
        Node<T> cur = root;
        // Creates missing intermediate nodes, which keep null data until a path ends at them.
        for (int i = 0; i < path.length; i++) {
            String key = path[i];
            Node<T> node = cur.items.get(key);
            if (node == null) {
                node = new Node<T>();
                cur.items.put(key, node);
            }
            cur = node;
        }
        cur.data = data;
    }

    private void visit(Visitor<T> visitor, Node<T> node, String[] stack) {
        visitor.visitEntry(stack, node.data, node.items.keySet().iterator(), this);
        // Children come in HashMap order, so sibling order is unspecified.
        for(String k: node.items.keySet()) {
            // Each child gets its own copy of the path, so arrays already passed to the visitor
            // are never changed afterwards.
            String[] nstack = Arrays.copyOf(stack, stack.length + 1);
            nstack[stack.length] = k;
            visit(visitor, node.items.get(k), nstack);
        }
    }

    public void visit(Visitor<T> visitor) {
        visit(visitor, root, new String[0]);
    }

    public interface Visitor<T> {
        void visitEntry(String[] path, T data, Iterator<String> childNames, TreeCollator<T> collator);
    }
}
