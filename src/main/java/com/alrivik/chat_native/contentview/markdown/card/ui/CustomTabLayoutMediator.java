package com.alrivik.chat_native.contentview.markdown.card.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrivik.ui.widget.tablayout.ProTabLayout;

import java.util.ArrayList;

/**
 * Keeps a ProTabLayout and a ViewPager2 in step both ways: a page change selects its tab and a tab
 * selection moves the pager. Tab events are fanned out to a listener list, so callers can observe
 * them alongside the pager link.
 */
public class CustomTabLayoutMediator {

    private final ProTabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;

    private RecyclerView.Adapter<?> adapter;
    private boolean autoRefresh;

    /**
     * Every listener here receives each tab event through tabSelectedListener, in insertion order.
     */
    private final ArrayList<ProTabLayout.OnTabSelectedListener> tabSelectedListeners = new ArrayList<>();

    @Nullable
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Nullable
    private RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * A callback interface that must be implemented to set the text and styling of newly created
     * tabs.
     */
    public interface TabConfigurationStrategy {
        /**
         * Called to configure the tab for the page at the specified position.
         *
         * @param tab The Tab which should be configured to represent the title of the item at the given
         *     position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        void onConfigureTab(@NonNull ProTabLayout.Tab tab, int position);
    }

    /**
     * A ProTabLayout mediator for {@link ViewPager2}. This allows to link up a {@link
     * ProTabLayout} and a {@link ViewPager2} to achieve bi-directional navigation.
     *
     * <p>Tab titles are set by the {@link CustomTabLayoutMediator.TabConfigurationStrategy}.
     *
     * <p>The {@link ViewPager2}'s adapter needs to be present before {@link #attach()} is called. Any
     * changes to the {@link ViewPager2}'s adapter require a call to {@link #attach()} to reflect those
     * changes.
     *
     * <p>Tabs are rebuilt automatically when the adapter reports changed items.
     */
    public CustomTabLayoutMediator(
            @NonNull ProTabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull CustomTabLayoutMediator.TabConfigurationStrategy strategy) {
        this(tabLayout, viewPager, true, strategy);
    }

    /**
     * A ProTabLayout mediator for {@link ViewPager2}. This allows to link up a {@link
     * ProTabLayout} and a {@link ViewPager2} to achieve bi-directional navigation.
     *
     * <p>Tab titles are set by the {@link CustomTabLayoutMediator.TabConfigurationStrategy}.
     *
     * <p>The {@link ViewPager2}'s adapter needs to be present before {@link #attach()} is called. Any
     * changes to the {@link ViewPager2}'s adapter require a call to {@link #attach()} to reflect those
     * changes.
     *
     * @param autoRefresh Whether the mediator should automatically update the tab when the data in the
     *     adapter is changed.
     */
    public CustomTabLayoutMediator(
            @NonNull ProTabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            @NonNull CustomTabLayoutMediator.TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
        this.autoRefresh = autoRefresh;
    }

    /**
     * Rebuilds all tabs from scratch, one per adapter item, so earlier tabs and their state are
     * dropped. With zero items the layout ends up empty and no tab is selected.
     */
    private void populateTabs() {
        int count = adapter.getItemCount();
        tabLayout.removeAllTabs();
        for (int i = 0; i < count; i++) {
            ProTabLayout.Tab tab = tabLayout.newTab();
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab);
        }
        // Make sure we reflect the currently set ViewPager item
        if (count > 0) {
            int lastItem = viewPager.getCurrentItem();
            // If the current item is beyond the new count, the selection stays as the tab layout
            // left it.
            if (lastItem < count) {
                ProTabLayout.Tab tab = tabLayout.getTabAt(lastItem);
                if (tab == null) {
                    return;
                }
                // Selecting only an unselected tab avoids a redundant selection event reaching
                // every forwarded listener.
                if (!tab.isSelected()) {
                    tab.select();
                }
            }
        }

    }

    /**
     * Link the {@link ProTabLayout} and the {@link ViewPager2} together. Must be called after the
     * {@link ViewPager2}'s adapter has been set.
     */
    public void attach() {
        // The pager's current adapter is read on every attach(), so a later adapter swap on the
        // pager is picked up here.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        unregisterAdapterObserver();
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager2 does not have a PagerAdapter set");
        }
        // Add our custom OnPageChangeCallback to the ViewPager
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ProTabLayout.Tab tab = tabLayout.getTabAt(position);
                // The isSelected check breaks the loop of page selected, tab selected,
                // setCurrentItem, page selected.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Now we'll add a tab selected listener to set ViewPager's current item
        ProTabLayout.OnTabSelectedListener pagerTabSelectedListener =
                new ProTabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(@NonNull ProTabLayout.Tab tab, boolean b) {
                        int tabPosition = tab.getPosition();
                        // The same guard from the other side: setCurrentItem runs only when the
                        // pager is on a different page.
                        if (viewPager.getCurrentItem() != tabPosition) {
                            viewPager.setCurrentItem(tabPosition, true);
                        }
                    }

                    @Override
                    public void onTabReselected(@NonNull ProTabLayout.Tab tab, boolean b) {

                    }

                    @Override
                    public void onTabUnselected(@NonNull ProTabLayout.Tab tab, boolean b) {

                    }
                };
        this.tabSelectedListeners.add(pagerTabSelectedListener);
        // The layout holds only the forwarding listener, and it reaches the pager link and the
        // caller listeners through the list.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);

        // Tabs are built after both links exist, so the initial selection is forwarded to the
        // pager.
        populateTabs();

        // Every change notification rebuilds the tabs.
        if (autoRefresh) {
            // Register our AdapterDataObserver
            adapterObserver =
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            populateTabs();
                        }

                        @Override
                        public void onItemRangeChanged(int positionStart, int itemCount) {
                            populateTabs();
                        }

                        @Override
                        public void onItemRangeInserted(int positionStart, int itemCount) {
                            populateTabs();
                        }

                        @Override
                        public void onItemRangeRemoved(int positionStart, int itemCount) {
                            populateTabs();
                        }

                        @Override
                        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                            populateTabs();
                        }
                    };
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    private void unregisterAdapterObserver() {
        if (adapter != null && adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        adapterObserver = null;
    }

    /**
     * Unlink the {@link ProTabLayout} and the {@link ViewPager2}.
     */
    public void detach() {
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback = null;
        }
        unregisterAdapterObserver();
        if (tabSelectedListener != null) {
            // Clearing the list also drops listeners added through addOnTabSelectedListener.
            tabLayout.setOnTabSelectedListener(null);
            tabSelectedListeners.clear();
        }
    }

    /**
     * A listener equal to one already in the list is ignored. Listeners added before attach() run
     * ahead of the pager link, which attach() appends.
     */
    public void addOnTabSelectedListener(ProTabLayout.OnTabSelectedListener listener) {
        if (!tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener);
        }
    }

    // Forwards tab events to every registered listener
    private ProTabLayout.OnTabSelectedListener tabSelectedListener = new ProTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NonNull ProTabLayout.Tab tab, boolean b) {
            for (ProTabLayout.OnTabSelectedListener l : tabSelectedListeners) {
                l.onTabSelected(tab, b);
            }
        }

        @Override
        public void onTabReselected(@NonNull ProTabLayout.Tab tab, boolean b) {
            for (ProTabLayout.OnTabSelectedListener l : tabSelectedListeners) {
                l.onTabReselected(tab, b);
            }
        }

        @Override
        public void onTabUnselected(@NonNull ProTabLayout.Tab tab, boolean b) {
            for (ProTabLayout.OnTabSelectedListener l : tabSelectedListeners) {
                l.onTabUnselected(tab, b);
            }
        }
    };

}
