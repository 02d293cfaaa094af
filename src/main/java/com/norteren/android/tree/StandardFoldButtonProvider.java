/*
 * Supplies fold button icons: none for nodes without children, otherwise one of two drawables
 * loaded once from resources in the constructor, picked by the node state's collapsed flag.
 */
package com.norteren.android.tree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.norteren.appbuilder2.R;

public class StandardFoldButtonProvider implements FoldButtonIconProvider {

    public final Drawable collapsed;
    public final Drawable folded;

    public StandardFoldButtonProvider(Context context) {
        Resources res = context.getResources();
        collapsed = res.getDrawable(R.drawable.collapsed);
        folded = res.getDrawable(R.drawable.folded);

    }

    @Override
    public Drawable getIcon(Context context, TreeNode node, NodeState state) {
        if(!node.hasChildren()) {
            return null;
        }
        // For nodes with children the state must be non-null, since it is read here.
        return state.isCollapsed() ? collapsed : folded;
    }
}
