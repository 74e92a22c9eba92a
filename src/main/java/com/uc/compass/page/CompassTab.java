/*
 * A bottom-tab container: a vertical LinearLayout holding a ViewPager of child pages above a
 * CompassTabBar. At construction, each tab item's URL is resolved through CompassPageUtil and
 * CompassPageFactory into a child page. mTabPages is kept index-aligned with mItems so a pager
 * position picks both the page and its URL. Tapping a tab item moves the pager without animation
 * to the item's index. The pager adds a child's view and loads its URL each time it instantiates
 * that position.
 */
package com.uc.compass.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.Log;
import com.uc.compass.base.ResUtil;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.ArrayList;

/**
 * CompassTab
 */
public class CompassTab extends FrameLayout implements ICompassPage {
    private CompassPageInfo mPageInfo;
    private CompassTabInfo mTabInfo;
    private CompassTabBar mBottomTabbar;
    private LinearLayout mVerticalContainer;
    private ViewPager mTabPager;

    /**
     * Replaced by the tab info's own list object when one exists, so changes to that list show up
     * here.
     */
    private ArrayList<CompassTabInfo.TabItem> mItems = new ArrayList<>();
    /**
     * Entry i is the page for mItems entry i; both lists are filled only in the constructor.
     */
    private ArrayList<ICompassPage> mTabPages = new ArrayList<>();

    private IPageClient mClient;

    static {
        ReportUtil.addClassCallTime(1164181187);
        ReportUtil.addClassCallTime(1018476610);
    }

    public CompassTab(@NonNull Context context, WebCompass.App app, CompassPageInfo pageInfo) {
        super(context);
        mPageInfo = pageInfo;
        mTabInfo = pageInfo.mTabInfo;
        // Without tab info or a tab list, both lists stay empty and the pager reports zero pages.
        if (mTabInfo != null && mTabInfo.list != null) {
            mItems = mTabInfo.list;
            for (CompassTabInfo.TabItem tabItem : mItems) {
                mTabPages.add(CompassPageFactory.pageWithPageInfo(CompassPageUtil.createPageInfoFromUrl(new LoadUrlParams(context, tabItem.url, null, null)), context, app));
            }
        }
        mVerticalContainer = new LinearLayout(context);
        mVerticalContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mVerticalContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The pager is added before the bar so it sits above it in the vertical layout; the pager
        // also exists before any tab click, which reads mTabPager.
        intContent();
        initBottomTabBar();
    }

    private String getBundleName() {
        return mPageInfo != null ? mPageInfo.name : null;
    }

    private void initBottomTabBar() {
        // The bar is keyed by the page description's name, or null without one, and gets no color
        // table.
        mBottomTabbar = new CompassTabBar(getContext(), getBundleName(), /*colorTable*/ null);

        mBottomTabbar.setItemClickListener(new CompassTabBar.ITabBarListener() {
            @Override
            public void onItemClick(CompassTabInfo.TabItem item) {
                // item.index is used as the pager position, so it has to match the item's place in
                // the tab list.
                mTabPager.setCurrentItem(item.index, false);
            }

            @Override
            public void onShow() {
            }
        });
        mBottomTabbar.initTabView(mTabInfo);
        ResUtil.dp2pxI(50);
        // The bar takes its natural height; the pager's weight of 1 gives it all remaining
        // vertical space.
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVerticalContainer.addView(mBottomTabbar, hp);
    }

    private void intContent() {
        mTabPager = new ViewPager(getContext());
        mTabPager.setBackgroundColor(Color.WHITE);
        mTabPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mTabPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page object as the key, so this holds only when that
                // page's getView() returns the page itself, as CompassTab and CompassPanelPage do.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(mTabPages.get(position).getView());
            }

            @Override
            public int getItemPosition(Object object) {
                // The PagerAdapter default is POSITION_UNCHANGED, so existing pages keep their
                // positions when the data set changes.
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ICompassPage page = mTabPages.get(position);
                ((ViewPager) container).addView(page.getView());

                // ViewPager destroys positions beyond its offscreen limit and instantiates them
                // again on return, so a tab scrolled back into range loads its URL again.
                page.loadUrl(mItems.get(position).url);
                Log.e("jdoe", "ViewPage instantiateItem " + position);
                return page;
            }

        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        mVerticalContainer.addView(mTabPager, lp);
    }

    private ICompassPage currentPage() {
        // No bounds check: with no tabs, the pager's current item 0 makes get throw
        // IndexOutOfBoundsException.
        final int curItem = mTabPager.getCurrentItem();
        return mTabPages.get(curItem);
    }

    /**
     * Lifecycle other than destroy, loading and script calls do nothing here; children get only the
     * url loads made by the pager and the destroy call.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // The only page call passed to every child.
        for (ICompassPage page : mTabPages) {
            page.onDestroy();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHandleBackEvent() {}

    @Override
    public CompassPageInfo getPageInfo() {
        return mPageInfo;
    }

    @Override
    public void setClient(IPageClient client) {mClient = client;}

    @Override
    public ICompassWebView getWebView() {
        // No single web view represents the tabs, so this returns null, as getUrl does.
        return null;
    }

    @Override
    public void setPageCallback(IPageCallback callback) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void loadUrl(LoadUrlParams loadUrlParams) {

    }

    @Override
    public void injectT0JS(String js) {

    }

    @Override
    public void injectT0JS(String js, boolean evaluate) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void evaluateJavascript(String js) {

    }

    @Deprecated
    @Override
    public void destroy() {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
