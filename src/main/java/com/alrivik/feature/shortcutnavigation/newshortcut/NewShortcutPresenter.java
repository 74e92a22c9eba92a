/*
 * Drives the new shortcut navigation screen. On construction it fills the view's pager with one
 * tab holding a sites navigation page and listens to the pager and the action bar. It also asks,
 * through a message, whether a fixed page is already in the navigation, so the add button can show
 * the answer. Lifecycle calls from the screen are passed to the SitesNavigationPresenter created
 * for that tab, and the close action pops the window.
 */
package com.alrivik.feature.shortcutnavigation.newshortcut;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.alrivik.feature.navigation.addnavigation.SitesNavigationPage;
import com.alrivik.feature.navigation.addnavigation.SitesNavigationPresenter;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.tab.ITabPage;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;
import com.alrivik.ui.widget.viewpager.ProPagerAdapter;
import com.alrivik.ui.widget.viewpager.ProViewPager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.util.ArrayList;

/**
 * 新版快捷导航 Presenter 实现
 */
public class NewShortcutPresenter implements NewShortcutContract.Presenter, ProViewPager.OnPageChangeListener,
        RightTopActionBar.OnActionListener {

    /**
     * Pairs a tab title with the view the pager shows for it.
     */
    public static class PagerAdapterValue {
        public String title;
        public View pageView;

        public PagerAdapterValue(String title, View pageView) {
            this.title = title;
            this.pageView = pageView;
        }
    }

    /**
     * Serves pages straight from the given list, so the list order must match the pager's item
     * indices.
     */
    public static class TabAdapter extends ProPagerAdapter {

        private final ArrayList<PagerAdapterValue> tabs;

        public TabAdapter(ArrayList<PagerAdapterValue> tabs) {
            this.tabs = tabs;
            if (tabs == null) {
                // A null list is rejected at once, so getCount and the other methods never see
                // null.
                throw new RuntimeException("TabAdapter must provider tab view");
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = tabs.get(position).pageView;
            // Each page is placed in a new FrameLayout, and that wrapper is the item the pager
            // stores, which is why destroyItem removes it and isViewFromObject compares by
            // identity.
            ViewGroup frameLayout = new FrameLayout(pageView.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int offset = 0;
            if (pageView instanceof ITabPage) {
                // Pages that implement ITabPage set their own top margin; any other page gets 0.
                offset = ((ITabPage) pageView).getTopMargin();
            }
            layoutParams.topMargin = offset;
            frameLayout.addView(pageView, layoutParams);
            container.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private final NewShortcutContract.View view;
    private final AbsWindowManager windowManager;
    private SitesNavigationPresenter navigationPresenter;
    private ArrayList<PagerAdapterValue> tabs;

    public NewShortcutPresenter(NewShortcutContract.View view, AbsWindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
        init();
    }

    private int getCurrentTabIndex() {
        // The pager's current item is used directly as an index into tabs.
        return view.getViewPager().getCurrentItem();
    }

    private void hideKeyboard() {
        // Only a view that is also an Android View can hide the keyboard; any other view
        // implementation skips this step.
        if (view instanceof View) {
            View v = (View) view;
            SystemUtil.hideInputMethod(v.getContext(), v);
        }
    }

    private void applyAddNaviBtnState(Boolean is_in_navi) {
        view.getActionBar().updateAddNaviBtnState(is_in_navi);
    }

    private void checkIfInNavigation() {
        if (TextUtils.isEmpty("https://www.portal.example/?qk_biz=navi&qk_module=jingxuan")) {
            view.getActionBar().updateAddNaviBtnState(Boolean.FALSE);
            return;
        }
        // the callback receives whether the page is already in the navigation
        Object[] send = new Object[]{"https://www.portal.example/?qk_biz=navi&qk_module=jingxuan",
                (ValueCallback<Boolean>) is_in_navi -> {
            applyAddNaviBtnState(is_in_navi);
        }};
        // The add button changes only when the receiver invokes the callback with its result.
        MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_CHECK_IF_TARGET_IN_NAVIGATION, send);
    }

    private void init() {
        view.getViewPager().addOnPageChangeListener(this);
        view.getActionBar().setOnActionListener(this);
        // The view is cast to an Android View without a check, so a view implementation that is
        // not one fails here.
        SitesNavigationPage navigationPage = new SitesNavigationPage(((View)view).getContext());
        navigationPresenter = new SitesNavigationPresenter(navigationPage);
        tabs = new ArrayList<>();
        tabs.add(new PagerAdapterValue(ResHelper.getString(R.string.jingxuan), navigationPage));
        ProPagerAdapter adapter = new TabAdapter(tabs);
        // The adapter is set after the tab list is complete, because it reads that same list for
        // its count and pages.
        view.getViewPager().setAdapter(adapter);
        adapter.notifyDataSetChanged();
        checkIfInNavigation();
    }

    @Override
    public void onClickAddToNaviBtn() {
        // Only a current page that implements ITabPage can add itself, but the navigation state is
        // checked again either way so the button follows the outcome.
        View tabView = tabs.get(getCurrentTabIndex()).pageView;
        if (tabView instanceof ITabPage) {
            ITabPage page = (ITabPage) tabView;
            page.addToNavi();
        }
        checkIfInNavigation();
    }

    @Override
    public void onClickCloseBtn() {
        // Closing pops the window through the window manager passed to the constructor.
        windowManager.popWindow(true);
    }

    @Override
    public void onDestroy() {
        navigationPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the navigation presenter is paused.
        hideKeyboard();
        navigationPresenter.onPause();
    }

    @Override
    public void onResume() {
        navigationPresenter.onResume();
    }

    @Override
    public void onStart() {
        navigationPresenter.onStart();
    }

    @Override
    public void onStop() {
        navigationPresenter.onStop();
    }

    /**
     * Page changes need no handling; init registers this listener, but its methods do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
