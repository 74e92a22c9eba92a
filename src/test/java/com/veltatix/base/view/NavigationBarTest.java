/*
 * Builds a NavigationBar in an activity, fills it with MenuDataManager's main menu list and lays
 * it out 720 px wide. It then taps the first tool twice. The listener records the root and item
 * ids of a new tap and the count passed for a repeated one. The test checks that the first tap
 * goes to onNavigationItemClick and the second only to onSameNavigationClick.
 */
package com.veltatix.base.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.veltatix.base.view.bean.Navigation;
import com.veltatix.editor.manager.MenuDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The editor's menu bar shows the main menu from its resources; a tap hands the tool to the page
 * with the menu's root id, and a repeated tap on the same tool goes to onSameNavigationClick.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    @Test
    public void tapOnToolReachesListenerAndRepeatCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBar bar = new NavigationBar(activity);
        // Attaching the bar to the activity's window gives its views a parent before they are
        // clicked.
        activity.setContentView(bar, new ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<int[]> taps = new ArrayList<>();
        List<Integer> repeats = new ArrayList<>();
        bar.setNavigationListener(new NavigationBar.NavigationListener() {
            @Override
            protected Navigation.Item onNavigationItemClick(Navigation.Item rootItem, int rootId, int itemId) {
                taps.add(new int[]{rootId, itemId});
                return null;
            }

            @Override
            protected boolean onSameNavigationClick(int rootId, int sameCount) {
                repeats.add(sameCount);
                return true;
            }
        });
        bar.addNavigationList(MenuDataManager.getNavigationList(activity)).show();
        // Measured and laid out by hand because the RecyclerView creates and binds its rows only
        // during layout. Without this, getChildAt(0) below would find no row.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 720, bar.getMeasuredHeight());
        // The bar's first child is the RecyclerView of tools.
        RecyclerView list = (RecyclerView) bar.getChildAt(0);
        // The main menu list holds eight tools.
        assertEquals(8, list.getAdapter().getItemCount());

        // The tap is made on the row's ll_item_container view, the first row being the filter
        // tool.
        View filter = list.getChildAt(0).findViewById(R.id.ll_item_container);
        filter.performClick();
        filter.performClick();

        assertEquals(1, taps.size());
        assertEquals(R.string.nb_0_main, taps.get(0)[0]);
        assertEquals(R.string.main_menu_filter, taps.get(0)[1]);
        assertEquals(1, repeats.size());
        // The first repeated tap reports a count of 1.
        assertEquals(Integer.valueOf(1), repeats.get(0));
    }
}
