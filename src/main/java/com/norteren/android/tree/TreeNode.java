package com.norteren.android.tree;

import java.util.List;

/**
 * Represents a tree node to the TreeView.
 * TreeNode does not hold the tree view state (what nodes are folded, what is selected), it only represents the hierarchy of nodes.
 * A single tree node may have multiple TreeNode objects created, each with the same parent and id.
 *
 */
public interface TreeNode {

    /**
     * @return this node's parent, or null if root node
     */
    TreeNode getParent();

    /**
     * @return a list of children, or null if none
     */
    List<TreeNode> getChildren();

    /**
     * @return true if this node has non-empty list of children. This method is more performant than getChildren().
     */
    boolean hasChildren();

    /**
     * @return the node's ID which is used to identify matching nodes in different TreeNode objects.
     * Must not be negative.
     *
     */
    long getId();

}
