package com.norteren.android.tree;

/**
 * Listener of selection change events that happen in the TreeView
 *
 */
public interface SelectionChangeListener {

    /**
     * Called when the selected tree node changes
     *
     * @param node - new selected node, or null if none selected
     * @param oldNode - old selected node, or null if none selected
     */
    void onSelectionChanged(TreeNode node, TreeNode oldNode);

}
