/*
 * Builds the discovery panel's content on a ScrollPanel: a title bar, a horizontally scrolling row
 * of tab labels and a page area filling the rest. setTabs rebuilds the labels from the parsed tabs
 * and selects the first. selectTab restyles the labels and replaces the single page in the page
 * area with a new page for the chosen tab. A "web" tab gets a WebView with JavaScript on, and any
 * other type gets a scrolling list of its sites, whose taps go to the presenter set by
 * setPresenter.
 */
package com.alrivik.feature.discoverynavigation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.alrivik.feature.discoverynavigation.DiscoveryNavigationPresenter;
import com.alrivik.feature.discoverynavigation.view.scrollpanel.ScrollPanel;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNaviDataParse;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery (shortcut) navigation panel: a title bar with its tabs over the selected tab's
 * page, a web page for a "web" tab, the list of sites for a "collection" tab; a site's tap opens it.
 */
public class DiscoveryNavigationPanelView extends ScrollPanel {
    private final LinearLayout mTabBar;
    private final FrameLayout mPageContainer;
    private final List<TextView> mTabViews = new ArrayList<>();
    private List<DiscoveryNaviDataParse> mTabs = new ArrayList<>();
    /**
     * Stays null until setPresenter is called, and until then taps on sites do nothing.
     */
    private DiscoveryNavigationPresenter mPresenter;

    public DiscoveryNavigationPanelView(Context context, boolean fromShortcut) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ResHelper.getColor("default_background_white"));
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(context);
        title.setText(ResHelper.getString(fromShortcut ? R.string.shortcut_navigation_title : R.string.discovery_navigation_title));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(17);
        title.setTextColor(ResHelper.getColor("default_maintext_gray"));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(ResHelper.dpToPxI(20), 0, ResHelper.dpToPxI(20), 0);
        // 56 dp matches the ScrollPanel's drag area height, so a drag that starts on this title
        // bar moves the panel.
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(56)));

        HorizontalScrollView tabScroller = new HorizontalScrollView(context);
        tabScroller.setHorizontalScrollBarEnabled(false);
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabScroller.addView(mTabBar);
        content.addView(tabScroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(44)));

        mPageContainer = new FrameLayout(context);
        // Height 0 with weight 1 gives the page area whatever the title's 56 dp and the tabs' 44
        // dp leave.
        content.addView(mPageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setPresenter(DiscoveryNavigationPresenter presenter) {
        mPresenter = presenter;
    }

    public void setTabs(List<DiscoveryNaviDataParse> tabs) {
        // A null list becomes an empty one, so mTabs is never null when selectTab reads it.
        mTabs = tabs != null ? tabs : new ArrayList<>();
        mTabBar.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mTabs.size(); i++) {
            // Each label's listener captures its own index, so tapping the third label calls
            // selectTab(2).
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTabs.get(i).tabTitle);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(ResHelper.dpToPxI(16), 0, ResHelper.dpToPxI(16), 0);
            tab.setOnClickListener(v -> selectTab(index));
            mTabBar.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTabViews.add(tab);
        }
        if (!mTabs.isEmpty()) {
            // The first tab's page is built at once, so a new set of tabs opens on index 0.
            selectTab(0);
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < mTabViews.size(); i++) {
            // Only the label at index is dark and bold, and all the others turn grey and plain.
            mTabViews.get(i).setTextColor(ResHelper.getColor(i == index ? "default_maintext_gray" : "default_commentstext_gray"));
            mTabViews.get(i).setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // The old page is taken before removeAllViews so it can still be reached once it is
        // detached.
        View oldPage = mPageContainer.getChildCount() > 0 ? mPageContainer.getChildAt(0) : null;
        mPageContainer.removeAllViews();
        // A WebView is destroyed only after it is off the view tree, which frees it, and a list
        // page needs nothing more.
        if (oldPage instanceof WebView) {
            ((WebView) oldPage).destroy();
        }
        mPageContainer.addView(createPage(mTabs.get(index)), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createPage(DiscoveryNaviDataParse tab) {
        // Putting TYPE_WEB on the left of equals keeps a null type from throwing, and such a tab
        // falls through to the site list.
        if (DiscoveryNaviDataParse.TYPE_WEB.equals(tab.type)) {
            WebView page = new WebView(getContext());
            page.getSettings().setJavaScriptEnabled(true);
            // An empty or null address leaves the WebView blank instead of loading anything.
            if (!TextUtils.isEmpty(tab.url)) {
                page.loadUrl(tab.url);
            }
            return page;
        }
        ScrollView scroller = new ScrollView(getContext());
        LinearLayout sites = new LinearLayout(getContext());
        sites.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(sites);
        // A tab with no dataList still gets an empty scroll view.
        if (tab.dataList != null) {
            for (DiscoveryNaviDataParse.Site site : tab.dataList) {
                sites.addView(createSiteView(site), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return scroller;
    }

    private View createSiteView(DiscoveryNaviDataParse.Site site) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(ResHelper.dpToPxI(20), ResHelper.dpToPxI(10), ResHelper.dpToPxI(20), ResHelper.dpToPxI(10));
        TextView title = new TextView(getContext());
        title.setText(site.title);
        title.setTextSize(15);
        title.setTextColor(ResHelper.getColor("default_maintext_gray"));
        item.addView(title);
        TextView description = new TextView(getContext());
        description.setText(site.description);
        description.setTextSize(12);
        description.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        item.addView(description);
        // The tap goes through the presenter, which sends the address and takes the panel off.
        item.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.openSite(site.url);
            }
        });
        return item;
    }
}
