/*
 * Ties a ProTabLayout to a ViewPager with setupWithViewPager and checks that they stay in step
 * both ways. The first test reads the tabs built from the adapter's titles, then clicks a tab,
 * moves the pager in code, and clicks the selected tab again, recording each callback with its
 * fromUser flag. The second moves the pager before the tabs are attached, to check that setup
 * neither resets the page nor selects the wrong tab.
 */
package com.alrivik.ui.widget.tablayout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The tabs follow the pager's pages both ways, and the listener hears whether the user chose. */
@RunWith(RobolectricTestRunner.class)
public class ProTabLayoutTest {

    @Test
    public void tabsAndPagesFollowEachOtherAndATouchIsReportedAsTheUsers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Three pages titled from their index; each page's view is added and removed so the pager
        // can lay it out.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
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
        ProTabLayout tabs = new ProTabLayout(activity);
        // Setup builds one tab per page and selects the pager's current item, 0 at this point.
        tabs.setupWithViewPager(pager);
        List<String> heard = new ArrayList<>();
        // Only onTabSelected records fromUser, and the expected list checks it.
        tabs.setOnTabSelectedListener(new ProTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(ProTabLayout.Tab tab, boolean fromUser) {
                heard.add("selected " + tab.getPosition() + " " + fromUser);
            }

            @Override
            public void onTabUnselected(ProTabLayout.Tab tab, boolean fromUser) {
                heard.add("unselected " + tab.getPosition());
            }

            @Override
            public void onTabReselected(ProTabLayout.Tab tab, boolean fromUser) {
                heard.add("reselected " + tab.getPosition());
            }
        });

        assertEquals(3, tabs.getTabCount());
        assertEquals("Page 2", tabs.getTabAt(2).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        // A click on tab 2 counts as the user's: tab 0 is unselected, tab 2 is selected with
        // fromUser true, and the pager follows to page 2.
        tabs.getTabAt(2).getView().performClick();
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager in code selects tab 1 with fromUser false.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Clicking the tab that is already selected gives only a reselect, with no unselect and
        // select pair.
        tabs.getTabAt(1).getView().performClick();

        // The order matters: the unselect of the old tab always comes before the select of the new
        // one.
        assertEquals(List.of("unselected 0", "selected 2 true", "unselected 2", "selected 1 false", "reselected 1"), heard);
    }

    @Test
    public void aPagerAlreadyOnALaterPageKeepsItAndItsTabIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // This adapter adds no views; only its count of 3 matters for the selection checked here.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return position;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        // The pager is moved to page 2 before the tabs exist.
        pager.setCurrentItem(2);
        ProTabLayout tabs = new ProTabLayout(activity);
        tabs.setupWithViewPager(pager);

        // Setup must leave the pager on page 2 and select tab 2, rather than resetting both to 0.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
    }
}
