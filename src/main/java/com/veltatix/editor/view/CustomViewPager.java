/*
 * A ViewPager whose touch handling can be switched off and whose height follows the measured
 * height of the child at the current item. Each child's height is kept so that getChildHeight can
 * return it.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPager extends ViewPager {

    /**
     * When false, both touch methods return false without calling super, so the pager neither
     * intercepts nor consumes touches and cannot be swiped, while its children still receive
     * events; setScanScroll toggles it.
     */
    private boolean isCanScroll = true;
    private List<Integer> mChildHeightList;

    public CustomViewPager(Context context) {
        super(context);
        mChildHeightList = new ArrayList<>();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHeightList = new ArrayList<>();
    }

    /**
     * Returns 0 when the list is empty or the index falls outside it; heights are stored in child
     * order from the last measure pass.
     */
    public int getChildHeight(int position) {
        if (mChildHeightList.isEmpty()) {
            return 0;
        }
        if (!(position < 0 || position >= mChildHeightList.size())) {
            return mChildHeightList.get(position);
        }
        return 0;
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * Measures every child with an unbounded height and sizes the pager to the current item's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount > 0) {
            // The list is cleared only when there are children, so with no children the heights
            // from the previous pass remain.
            mChildHeightList.clear();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mChildHeightList.add(child.getMeasuredHeight());
            }
            int current = getCurrentItem();
            // Example: with child heights 120, 200 and 80 and current item 1, the pager's height
            // is 200; if the current item is 3 or more, the height from super.onMeasure is kept.
            setMeasuredDimension(getMeasuredWidth(), current < mChildHeightList.size()
                    ? mChildHeightList.get(current) : getMeasuredHeight());
        }
    }
}
