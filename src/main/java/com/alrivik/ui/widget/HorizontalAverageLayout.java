/*
 * Lays children side by side in equal cells: addItem records a view's cell in a weak map and adds
 * it, onMeasure forces every child to the cell width, and onLayout places each child at its cell's
 * left edge. A child added through plain addView has no entry and uses its child index as its
 * cell.
 */
package com.alrivik.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * A row split into maxItemCount cells of equal width; each item fills its cell (by its index) at
 * the row's height. Cells without an item stay empty.
 */
public class HorizontalAverageLayout extends ViewGroup {
    private int mMaxItemCount = 1;
    /**
     * Weak keys let a view's entry go once nothing else holds the view.
     */
    private final WeakHashMap<View, Integer> mItemCells = new WeakHashMap<>();

    public HorizontalAverageLayout(Context context) {
        super(context);
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = Math.max(1, maxItemCount);
        requestLayout();
    }

    /** Puts the view in the cell at index (from the left). */
    public void addItem(View view, int index) {
        mItemCells.put(view, index);
        // The list index is capped at the child count, since addView rejects an index past the
        // end; placement comes from the map, not from this order.
        addView(view, Math.min(index, getChildCount()));
    }

    private int cellIndexOf(View child, int childIndex) {
        Integer cellIndex = mItemCells.get(child);
        return cellIndex != null ? cellIndex : childIndex;
    }

    private int cellWidth(int width) {
        // Integer division: 301 px across 3 cells gives 100 px each, and the leftover pixel stays
        // empty on the right.
        return (width - getPaddingLeft() - getPaddingRight()) / mMaxItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An exact parent height is passed to each child as exact; in any other mode the child
            // picks its own height.
            int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxChildHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int slot = cellIndexOf(child, i);
            // Cells past the count are skipped, so such children get no new position in this pass.
            if (slot >= mMaxItemCount) {
                continue;
            }
            // With 100 px cells and no padding, cell 2 spans 200 to 300.
            int left = getPaddingLeft() + cell * slot;
            child.layout(left, getPaddingTop(), left + cell, getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
