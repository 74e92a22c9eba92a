/*
 * Drives UltraViewPager's auto scroll on Robolectric's paused main looper, advancing virtual time
 * in steps and reading the current page after each step. A default interval of 1000 ms applies to
 * each page except page 1, which waits 5000 ms. The checks trace the turns from page 0 to 1 to 2,
 * the wrap back to 0, and no further turns once auto scroll is disabled.
 */
package com.alrivik.ui.widget.ultraviewpager;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With auto scroll on, the pager turns a page after each interval and wraps to the first. */
@RunWith(RobolectricTestRunner.class)
public class UltraViewPagerTest {

    @Test
    public void autoScrollTurnsThePagesByTheirIntervalsAndWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UltraViewPager pager = new UltraViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Set as the content view so the pager is attached before auto scroll starts.
        activity.setContentView(pager);
        SparseIntArray intervals = new SparseIntArray();
        // The key is the page index and the value its interval in ms; pages without an entry use
        // the 1000 ms default.
        intervals.put(1, 5000);
        pager.setAutoScroll(1000, intervals);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms on page 0, the pager has turned to page 1.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // 4900 ms into page 1's 5000 ms, it has not turned yet.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The last 100 ms completes the 5000 ms, and the pager turns to page 2.
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After page 2's 1000 ms, it wraps to page 0 rather than stopping on the last page.
        assertEquals(0, pager.getCurrentItem());

        pager.disableAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // 3000 ms would be three turns if auto scroll were still on.
        assertEquals(0, pager.getCurrentItem());
    }
}
