/*
 * Builds a RecentToolsDetailAdapter by hand over one record in a plain activity, binds a single
 * tile and replays a long press on it as raw touch events. The listener records every callback it
 * receives, so the final check proves the press produced exactly one menu call and no open.
 */
package com.alrivik.feature.recent.tools;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alrivik.feature.recent.tools.db.RecentToolRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A long press on a tool of the recent tools list opens its pin menu only: lifting the finger
 * afterwards does not open the tool (which would also close the window).
 */
@RunWith(RobolectricTestRunner.class)
public class RecentToolsDetailAdapterTest {

    @Test
    public void aLongPressOnAToolOpensOnlyItsMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecentToolsDetailAdapter adapter = new RecentToolsDetailAdapter(activity);
        List<String> calls = new ArrayList<>();
        adapter.setListener(new RecentToolsDetailAdapter.Listener() {
            @Override
            public void onToolItemClick(RecentToolRecord item, int position) {
                calls.add("open " + item.getToolName());
            }

            @Override
            public void onToolItemLongClick(RecentToolRecord item, int position) {
                calls.add("menu " + item.getToolName());
            }
        });
        RecentToolRecord record = new RecentToolRecord();
        record.setToolId("scan");
        record.setToolName("扫一扫");
        adapter.setRecords(new ArrayList<>(Collections.singletonList(record)));
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        // Created and bound directly with a FrameLayout as parent instead of a RecyclerView; the
        // item view is then attached so it can receive touch events.
        RecentToolsDetailAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        View tile = holder.itemView;
        list.addView(tile);
        // Runs any work posted during binding before the gesture starts.
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        // Down at (5, 5) inside the tile; the looper is then advanced 200 ms past the system
        // long-press timeout, so the pending long-press callback fires before the finger lifts.
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Up at the same point with the same down time, ending the same gesture; a click here
        // would add an open entry to calls.
        tile.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("menu 扫一扫"), calls);
    }
}
