/*
 * Drives an LRecyclerView with a three-row adapter and a RecyclerViewFooter through three footer
 * states in order. An idle scroll event starts loading, setNoMore switches to the end text, and
 * registering a network-error listener switches to the error text. After each step the shadow main
 * looper is idled so posted view updates run before visibility, height and text are read. A
 * one-slot counter records how many load requests the list made.
 */
package com.aliyun.tongyi.widget.recyclerview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.recyclerview.interfaces.ILoadMoreFooter;
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerView;
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's load-more list with this footer: scrolled to its end it loads and the footer shows its
 * animation; told there is no more, the footer says so; a lost network shows the footer's error line.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFooterTest {

    @Test
    public void footerShowsLoadingThenEndThenNetworkError() {
        // setup() takes the activity to resumed, so the list can attach and lay out once it is set
        // as the content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LRecyclerView list = new LRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LRecyclerViewAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Only three rows, so the footer position is reached without the test scrolling
                // the list.
                return 3;
            }
        }));
        list.setLoadMoreEnabled(true);
        RecyclerViewFooter footer = new RecyclerViewFooter(activity);
        list.setLoadMoreFooter(footer, true);
        // A one-element array lets the lambda increment a count, which a captured local variable
        // could not be.
        int[] asked = {0};
        list.setOnLoadMoreListener(() -> asked[0]++);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // The scroll-state callback is called directly with IDLE, and exactly one load request is
        // expected from it.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        assertEquals(ILoadMoreFooter.State.Loading, footer.getState());
        View loading = footer.findViewById(R.id.pull_to_refresh_image);
        assertTrue(loading.isShown());
        // isShown alone would also pass for a zero-size view, so the height check shows that
        // layout gave the animation room.
        assertTrue(loading.getHeight() > 0);

        list.setNoMore(true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView end = footer.findViewById(R.id.loading_end_text);
        assertTrue(end.isShown());
        assertTrue(end.getHeight() > 0);
        assertEquals(activity.getString(R.string.srl_footer_nothing_new), end.getText().toString());
        // Once the end text shows, the loading image is expected to be hidden.
        assertFalse(loading.isShown());

        // The listener body is empty; only the act of registering it is expected to switch the
        // footer to its error line.
        list.setOnNetWorkErrorListener(() -> {
        });
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = footer.findViewById(R.id.network_error_text);
        assertTrue(error.isShown());
        assertEquals(activity.getString(R.string.network_error), error.getText().toString());
        // The error line is expected to replace the end text rather than appear beside it.
        assertFalse(end.isShown());
    }
}
