/*
 * Lets a ListView scroll itself while a touch is held near its top or bottom edge, through the
 * AndroidX AutoScrollHelper, which asks this subclass whether the list can move further and then
 * asks it to move by a pixel amount. Only vertical scrolling is allowed.
 */
package com.alrivik.ui.widget.draganddroplistview;

import android.view.View;
import android.widget.ListView;

import androidx.core.widget.AutoScrollHelper;

public class ListViewAutoScrollHelper extends AutoScrollHelper {
    private final ListView listView;

    public ListViewAutoScrollHelper(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canTargetScrollVertically(int velocity) {
        ListView target = this.listView;
        int itemCount = target.getCount();
        if (itemCount == 0) {
            //如果没有item，没有滚动的意义
            return false;
        }

        final int childCount = target.getChildCount();
        final int firstPosition = target.getFirstVisiblePosition();
        // One past the last visible position; e.g. 10 items, first visible 6 and 4 children give
        // 10, so the end of the data is on screen.
        final int lastPosition = firstPosition + childCount;

        // Positive velocity scrolls toward later items, negative toward earlier ones; zero never
        // scrolls.
        if (velocity > 0) {
            // Are we already showing the entirety of the last item?
            if (lastPosition >= itemCount &&
                    target.getChildAt(childCount - 1).getBottom() <= target.getHeight()) {
                return false;
            }
        } else if (velocity < 0) {
            // Are we already showing the entirety of the first item?
            if (firstPosition <= 0 && target.getChildAt(0).getTop() >= 0) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void scrollTargetBy(int deltaX, int deltaY) {
        ListView target = this.listView;
        int firstPosition = target.getFirstVisiblePosition();
        if (firstPosition == ListView.INVALID_POSITION) {
            // Can't scroll, no views.
            return;
        }
        final View firstView = target.getChildAt(0);
        if (firstView == null) {
            // Can't scroll, first view is in a strange state.
            return;
        }
        // Moves content by re-anchoring the first visible item: a top of -20 with deltaY 30
        // becomes -50, shifting the list up 30 pixels; deltaX is ignored.
        target.setSelectionFromTop(firstPosition, firstView.getTop() - deltaY);
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }
}
