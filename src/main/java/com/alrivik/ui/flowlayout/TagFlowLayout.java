/*
 * Flows children into rows. onMeasure walks them in order, wraps when the next one would pass the
 * width inside the padding, and records how many fit under the row limit. onLayout places that
 * many with the same wrap rule and keeps each row's size. Bottom stacking lays out from the top
 * first and then shifts the children down. Children carry MarginLayoutParams, and their margins
 * count in each tag's size.
 */
package com.alrivik.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out in rows, left to right, starting a new row where the next tag does not fit; at
 * most mMaxLines rows (-1: any number), stacked from the top or, mStackFromBottom, from the
 * bottom. mMaxContainChildCount is how many tags the last measure fitted.
 */
public class TagFlowLayout extends ViewGroup {
    /**
     * One entry per row from the last layout, top row first; rebuilt on every layout, with the
     * heights summed by layoutFromBottom.
     */
    protected final List<Integer> mLineWidth = new ArrayList<>();
    protected final List<Integer> mLineHeight = new ArrayList<>();
    /**
     * -1 allows any number of rows; 0 acts as 1, because the first wrap already meets the limit.
     */
    protected int mMaxLines = -1;
    protected boolean mStackFromBottom;
    /**
     * Reset to the child count on each measure, then lowered to the first index that would need a
     * row past the limit.
     */
    protected int mMaxContainChildCount;

    /** The frame each tag stands in. */
    public static class TagView extends FrameLayout {
        public TagView(Context context) {
            super(context);
        }

        public View getTagView() {
            return getChildAt(0);
        }
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    public void setStackFromBottom(boolean stackFromBottom) {
        mStackFromBottom = stackFromBottom;
        requestLayout();
    }

    public int getMaxContainChildCount() {
        return mMaxContainChildCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Unspecified width gives unlimited room, so nothing wraps and all tags share one row.
        int available = modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : sizeWidth - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 1;
        int count = getChildCount();
        mMaxContainChildCount = count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Nothing is counted as used, so a tag is not narrowed to fit whatever is left on its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only once it holds something, so a tag wider than the row gets a row of
            // its own. Example: 100 available, tags 40, 50 and 30 wide: 40+50=90 fits, 90+30=120
            // wraps; with mMaxLines 1 the count stops at 2.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                if (mMaxLines != -1 && lines >= mMaxLines) {
                    mMaxContainChildCount = i;
                    break;
                }
                lines++;
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact spec wins; otherwise each side is the widest row, or the summed row heights,
        // plus padding.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightSize
                        : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLineHeight.clear();
        mLineWidth.clear();
        if (!mStackFromBottom) {
            layoutFromTop();
        } else {
            layoutFromBottom();
        }
    }

    /** Rows from the top down; a tag beyond the tags that fit is not laid out. */
    protected void layoutFromTop() {
        int right = getMeasuredWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < mMaxContainChildCount && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Same test as onMeasure against the measured width inside the padding, so the rows
            // match the ones counted there.
            if (x > getPaddingLeft() && x + childWidth > right) {
                mLineWidth.add(x - getPaddingLeft());
                mLineHeight.add(lineHeight);
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The last row is recorded here, so there is at least one entry even when no tag is
        // placed.
        mLineWidth.add(x - getPaddingLeft());
        mLineHeight.add(lineHeight);
    }

    /** The same rows, moved down so that the last one rests on the bottom. */
    protected void layoutFromBottom() {
        layoutFromTop();
        int used = getPaddingTop();
        for (int h : mLineHeight) {
            used += h;
        }
        // Example: height 200, padding 10 at top and bottom, rows 40 and 40: used is 90, shift is
        // 100. Content as tall as the space or taller gets no shift and stays at the top.
        int shift = getMeasuredHeight() - getPaddingBottom() - used;
        if (shift > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(shift);
            }
        }
    }

    /**
     * These overrides give children MarginLayoutParams, which the casts in measure and layout rely
     * on; params of another type fail checkLayoutParams and are converted when the child is added.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
