/*
 * Lays out a vertical RecyclerView list while also tracking one sideways offset, scrollX, that
 * every row shares. Rows are measured as wide as their content but no narrower than the list, laid
 * out shifted left by scrollX, and moved together when the user scrolls sideways. The largest
 * offset comes only from the rows attached now, so it is clamped again after each layout pass.
 */
package com.norteren.android.tree;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose rows keep their natural width, at least the list's width, and which
 * scrolls sideways as well, so deeply indented rows can be read in full.
 */
public class FullScrollLayoutManager extends LinearLayoutManager {
    /**
     * Current sideways offset in pixels, kept between 0 and getMaxScrollX().
     */
    private int scrollX;

    public FullScrollLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /**
     * Wrap-content rows are measured unbounded in width, then stretched to the list's width if
     * narrower.
     */
    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        int available = getAvailableWidth();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Only narrower rows are measured again; e.g. available 1000 and a row of 600 with margins
        // 8 and 8 gives 616, so the row is measured at exactly 984 (with no decorations) and keeps
        // its measured height.
        if (getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin < available) {
            int width = available - lp.leftMargin - lp.rightMargin
                    - getLeftDecorationWidth(child) - getRightDecorationWidth(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        // Applies the current offset to rows laid out anew, such as rows brought in by vertical
        // scrolling, so they line up with the rows already shifted.
        super.layoutDecoratedWithMargins(child, left - scrollX, top, right - scrollX, bottom);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps to the scrollable range: with scrollX 50, dx 100 and a maximum of 120, newX is
        // 120, so only 70 is consumed and returned.
        int newX = Math.max(0, Math.min(scrollX + dx, getMaxScrollX()));
        int delta = newX - scrollX;
        offsetChildrenHorizontal(-delta);
        scrollX = newX;
        return delta;
    }

    /**
     * Keeps the sideways offset in range after the rows changed, e.g. when wide rows were folded.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int max = getMaxScrollX();
        if (scrollX > max) {
            // Moves the rows right by the excess so their positions match the lowered offset.
            offsetChildrenHorizontal(scrollX - max);
            scrollX = max;
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // The visible part of the sideways range is the list's inner width; with the offset and
        // the range below it drives the horizontal scrollbar.
        return getAvailableWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return Math.max(getContentWidth(), getAvailableWidth());
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The widest row laid out now; rows off screen are not known.
     */
    private int getContentWidth() {
        int width = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            width = Math.max(width, getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin);
        }
        return width;
    }

    private int getMaxScrollX() {
        return Math.max(0, getContentWidth() - getAvailableWidth());
    }
}
