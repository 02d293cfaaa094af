/*
 * Pairs a TreeNode with a View in final protected fields for subclasses to read.
 */
package com.norteren.appbuilder2.ui;

import android.view.View;

import com.norteren.android.tree.TreeNode;

public class CardHelper {
    protected final TreeNode node;
    protected final View view;

    public CardHelper(TreeNode node, View view) {
        this.node = node;
        this.view = view;
    }
}
