package com.norteren.android.tree;

import android.view.View;

/**
 * Allows a TreeNode to provide additional decorations for its view, like a background for selection
 *
 */
public interface DecorEnhancer {

    /**
     * sets something on the view to indicate that it is selected
     * @param view
     */
    void enhanceDecor(View view);

}
