package com.norteren.android.tree;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates view for a tree node, determines the type of the view for a tree node.
 *
 */
public interface TreeViewFactory {

    /**
     * @param node
     * @return the view type of views created for the node, used as a parameter to createView
     */
    int getViewType(TreeNode node);

    /**
     * Creates a new view of the given view type.
     *
     * @param parent
     * @param viewType
     * @return the created view
     */
    View createView(ViewGroup parent, int viewType);

    /**
     * Called each time the node is shown, on a new or recycled view made by createView for
     * getViewType(node).
     */
    void bindView(View view, TreeNode node);

}
