/*
 * position holds the selected index. onViewAdded matches each new child against it,
 * switchToPosition changes it and sets the visibility of every child, and switchTo turns a view id
 * into an index for switchToPosition.
 */
package com.norteren.ab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows only one of its children at a time, the first one at start.
 */
public class ViewSelector extends FrameLayout {
    /**
     * Starts at 0, so the first child is shown.
     */
    private int position;

    public ViewSelector(Context context) {
        super(context);
    }

    public ViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Example: at position 0, the first child added is VISIBLE and each later one is GONE.
        child.setVisibility(indexOfChild(child) == position ? VISIBLE : GONE);
    }

    /**
     * Shows the child at this index and hides the others; an index out of range hides them all.
     */
    public void switchToPosition(int position) {
        // Kept even when out of range, so a child added later at that index is shown.
        this.position = position;
        for (int i = 0, n = getChildCount(); i < n; i++)
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
    }

    /**
     * Shows the child with this view id; an id that no child has changes nothing.
     */
    public void switchTo(int id) {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            // The first child with the id wins.
            if (getChildAt(i).getId() == id) {
                switchToPosition(i);
                return;
            }
        }
    }
}
