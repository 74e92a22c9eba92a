package com.alrivik.ui.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list view no taller than its maximum height (0: no maximum), whose scrolling may be turned off
 * (its rows then move only with the view that holds it).
 */
public class ListViewWithMaxHeight extends ListView {
    private int mMaxHeight;
    private boolean mDisableScroll;

    public ListViewWithMaxHeight(Context context) {
        super(context);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    public void setDisableScroll(boolean disableScroll) {
        mDisableScroll = disableScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisableScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
