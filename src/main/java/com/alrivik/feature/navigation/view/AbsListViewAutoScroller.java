/*
 * Keeps one AbsListView scrolling in a single direction. startAutoScroll posts a runnable that
 * scrolls one step and re-posts itself on the list view's queue. stopAutoScroll removes that
 * runnable. The scheduled flag stops start from posting a second chain while one is pending.
 */
package com.alrivik.feature.navigation.view;

import android.widget.AbsListView;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.temp.Utilities;

/**
 * 按指定方向持续滚动AbsListView，每16ms滚动5dp，直到调用stopAutoScroll
 */
public class AbsListViewAutoScroller {

    public AutoScrollRunnable autoScrollRunnable = new AutoScrollRunnable();
    private AbsListView listView;
    private boolean scheduled;

    public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;


    public class AutoScrollRunnable implements Runnable {
        public int direction;

        @Override
        public void run() {
            int offset = Utilities.convertDipToPixels(ContextManager.getApplicationContext(), 5.0F);
            // Any direction other than DIRECTION_UP, including unknown values, scrolls downward
            // with a positive offset.
            if (direction == DIRECTION_UP) {
                scrollListBy(-offset);
            } else {
                scrollListBy(offset);
            }
            // Re-posting is what keeps the scroll going, so only removeCallbacks in stopAutoScroll
            // ends the loop.
            listView.postDelayed(autoScrollRunnable, 16);
        }
    }

    public AbsListViewAutoScroller(AbsListView absListView) {
        listView = absListView;
    }

    private void scrollListBy(int offset) {
        listView.scrollListBy(offset);
    }

    public void startAutoScroll(int direction) {
        // While a scroll is scheduled, further calls are ignored and cannot change its direction;
        // call stopAutoScroll first.
        if (!scheduled) {
            scheduled = true;
            autoScrollRunnable.direction = direction;
            listView.post(autoScrollRunnable);
        }
    }

    public void stopAutoScroll() {
        if (scheduled) {
            scheduled = false;
            listView.removeCallbacks(autoScrollRunnable);
        }
    }

}
