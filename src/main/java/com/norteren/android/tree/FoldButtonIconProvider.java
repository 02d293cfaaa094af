package com.norteren.android.tree;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Provides icons for the fold button of tree nodes.
 */
public interface FoldButtonIconProvider {

    /**
     * returns a suitable drawable for the fold button icon, or null if the button does not need to be displayed
     *
     * @param context
     * @param node
     * @param state
     * @return
     */
    Drawable getIcon(Context context, TreeNode node, NodeState state);

}
