/*
 * Shows a row of CompassPage views in a pager under a bar of tab titles, one tab per page. The
 * lists mUrls, mTitles and mPages and the bar's children are kept in step by index; addTab,
 * addPage and removePage change them together and tell the pager's adapter. A page is loaded only
 * the first time it is shown, whether by a tab tap, a swipe, render or onSlideTo, and mLoaded
 * records which. Client, callback, scripts and lifecycle calls go to every page, while the web
 * view, script evaluation and back go to the page currently shown.
 */
package com.uc.compass.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compass pages side by side, swiped between (CustomViewPager) under a bar of their titles (a tap
 * shows that page). Its pages are the config's "list" (each a url and a title, the bar "height" in dp)
 * or, made from a page info, the one page of its url. A page loads when it is first shown (render).
 * Its pages' scripts reach it through the JS bridge's swiper module (ICompassSwiperCustomHandler).
 */
public class CompassSwiper extends LinearLayout implements ICompassPage, ICompassSwiperCustomHandler {
    /** Tab visibility asked for by name before its swiper was made: name -> index -> visible. */
    private static final Map<String, Map<Integer, Boolean>> sTabVisibleCache = new HashMap<>();
    /**
     * Passed as the container of every page the swiper makes.
     */
    private final WebCompass.App mApp;
    /**
     * Null when made from a config; then the tab visibility cache is never read, since it is
     * looked up by this page info's name.
     */
    private final CompassPageInfo mPageInfo;
    /**
     * mUrls, mTitles, mPages and the bar's tab views share one index: entry i of each belongs to
     * the same page.
     */
    private final List<String> mUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<CompassPage> mPages = new ArrayList<>();
    /**
     * Pages whose url has been loaded; load relies on add returning false to skip a second load.
     */
    private final Set<CompassPage> mLoaded = new HashSet<>();
    private final LinearLayout mBar;
    private final CustomViewPager mPager;
    private IPageClient mClient;
    private IPageCallback mPageCallback;

    public CompassSwiper(@NonNull Context context, WebCompass.App app, CompassPageInfo pageInfo) {
        this(context, app, pageInfo, null);
    }

    public CompassSwiper(@NonNull Context context, WebCompass.App app, JSON config) {
        this(context, app, null, config);
    }

    private CompassSwiper(Context context, WebCompass.App app, CompassPageInfo pageInfo, JSON config) {
        super(context);
        setOrientation(VERTICAL);
        mApp = app;
        mPageInfo = pageInfo;
        // In dp: 48 unless the config's height replaces it; e.g. 48 at density 3.0 gives a bar of
        // 144 px.
        int barHeight = 48;
        if (config instanceof JSONObject) {
            JSONObject json = (JSONObject) config;
            if (json.containsKey("height")) {
                barHeight = json.getIntValue("height");
            }
            JSONArray list = json.getJSONArray("list");
            // A missing list leaves the swiper with no pages.
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                mUrls.add(item.getString("url"));
                mTitles.add(item.getString("title"));
            }
        } else if (pageInfo != null) {
            // Without a config the single page is the page info's url key, titled by its name or
            // empty.
            mUrls.add(pageInfo.mUrlKey);
            mTitles.add(pageInfo.name != null ? pageInfo.name : "");
        }
        mBar = new LinearLayout(context);
        mBar.setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(barHeight * density)));
        mPager = new CustomViewPager(context);
        // Height 0 with weight 1: the pager takes all the height the bar leaves.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Tabs and pages exist before the adapter is set, so its first count is complete.
        for (int i = 0; i < mUrls.size(); i++) {
            addTab(i);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Lets notifyDataSetChanged move a page to its new index, or drop it with
                // POSITION_NONE after removePage.
                int index = mPages.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is both the pager's item key and its view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                CompassPage page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe loads the newly selected page the first time and highlights its tab.
                load(position);
                highlight(position);
            }
        });
    }

    private void addTab(int index) {
        TextView tab = new TextView(getContext());
        tab.setText(mTitles.get(index));
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.DKGRAY);
        // The index is read at tap time rather than captured, so it stays right after tabs are
        // inserted or removed before this one.
        tab.setOnClickListener(v -> render(mBar.indexOfChild(v)));
        mBar.addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Each page made here has no page info or manifest of its own.
        mPages.add(index, new CompassPage(getContext(), mApp));
        // Visibility cached under this swiper's name for this index is applied, also when addPage
        // inserts a tab at its new index; e.g. cacheTabVisibleInfo(name, 2, false) before creation
        // hides tab 2.
        Map<Integer, Boolean> cached = mPageInfo != null ? sTabVisibleCache.get(mPageInfo.name) : null;
        if (cached != null && cached.containsKey(index)) {
            tab.setVisibility(cached.get(index) ? VISIBLE : GONE);
        }
    }

    /** Keeps a tab's visibility for the swiper of that name, made later; false without a name. */
    public static boolean cacheTabVisibleInfo(String name, int index, boolean visible) {
        if (name == null) {
            return false;
        }
        // Locked because the map is static and shared by every swiper.
        synchronized (sTabVisibleCache) {
            Map<Integer, Boolean> tabs = sTabVisibleCache.get(name);
            if (tabs == null) {
                tabs = new HashMap<>();
                sTabVisibleCache.put(name, tabs);
            }
            // A later call for the same name and index replaces the earlier value.
            tabs.put(index, visible);
        }
        return true;
    }

    @Override
    public void onSlideTo(int index, boolean animate, Map<String, String> extras, IDataCallback<Object> callback) {
        if (index < 0 || index >= mPages.size()) {
            if (callback != null) {
                callback.onFail("index out of range");
            }
            return;
        }
        // setCurrentItem reports onPageSelected only on a change of page; calling load and
        // highlight here also covers the page already shown, and load skips a page already loaded.
        mPager.setCurrentItem(index, animate);
        load(index);
        highlight(index);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void addPage(int index, CompassTabInfo.TabItem item) {
        // Clamped into 0..size: with 3 pages, index 9 appends at 3 and index -2 inserts at 0.
        int at = Math.max(0, Math.min(index, mPages.size()));
        mUrls.add(at, item.url);
        mTitles.add(at, item.title != null ? item.title : "");
        addTab(at);
        // The new page gets the client and callback set before it existed; scripts injected into
        // the swiper earlier are not passed to it.
        mPages.get(at).setClient(mClient);
        mPages.get(at).setPageCallback(mPageCallback);
        // The new page is not loaded until it is shown.
        mPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void removePage(int index) {
        // An index outside the pages is ignored.
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        CompassPage page = mPages.remove(index);
        mUrls.remove(index);
        mTitles.remove(index);
        mBar.removeViewAt(index);
        mLoaded.remove(page);
        mPager.getAdapter().notifyDataSetChanged();
        // The page is destroyed only after it has left every list and the adapter has been told.
        page.destroy();
    }

    @Override
    public void setScrollable(boolean scrollable) {
        mPager.setScrollable(scrollable);
    }

    @Override
    public boolean setTab(boolean visible, int index) {
        // Bounds come from the bar's children; the visibility cache is not touched.
        if (index < 0 || index >= mBar.getChildCount()) {
            return false;
        }
        mBar.getChildAt(index).setVisibility(visible ? VISIBLE : GONE);
        return true;
    }

    private void load(int index) {
        // Out-of-range indexes and pages already in mLoaded are skipped, so each page loads its
        // url once.
        if (index >= 0 && index < mPages.size() && mLoaded.add(mPages.get(index))) {
            mPages.get(index).loadUrl(new LoadUrlParams(getContext(), mUrls.get(index), null, null));
        }
    }

    private void highlight(int index) {
        // The chosen tab turns black and all others gray; tabs stay dark gray until the first
        // highlight.
        for (int i = 0; i < mBar.getChildCount(); i++) {
            ((TextView) mBar.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    /** Shows the first page. */
    public void render() {
        render(0);
    }

    /** Shows (and loads, the first time) the page at the index. */
    public void render(int index) {
        // Out-of-range indexes, including every index when there are no pages, are ignored.
        if (index < 0 || index >= mPages.size()) {
            return;
        }
        // No animation: render jumps straight to the page.
        mPager.setCurrentItem(index, false);
        load(index);
        highlight(index);
    }

    private CompassPage current() {
        int index = mPager.getCurrentItem();
        // Null when the swiper has no pages.
        return index >= 0 && index < mPages.size() ? mPages.get(index) : null;
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(new LoadUrlParams(url));
    }

    /** Shows the page of the url when it is one of the swiper's, else loads it in the page shown. */
    @Override
    public void loadUrl(LoadUrlParams params) {
        // Exact match against the tab urls; the first equal one wins.
        int index = mUrls.indexOf(params.url);
        if (index >= 0) {
            render(index);
        } else if (current() != null) {
            // A url that belongs to no tab is loaded into the shown page, while that tab's entry
            // in mUrls stays the same.
            current().loadUrl(params);
        }
    }

    @Override
    public ICompassWebView getWebView() {
        return current() != null ? current().getWebView() : null;
    }

    @Override
    public CompassPageInfo getPageInfo() {
        return mPageInfo;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void injectT0JS(String js) {
        injectT0JS(js, true);
    }

    @Override
    public void injectT0JS(String js, boolean isTop) {
        // Every page records the script and applies it now, or when its web view is made.
        for (CompassPage page : mPages) {
            page.injectT0JS(js, isTop);
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        // Only the page shown runs the script.
        if (current() != null) {
            current().evaluateJavascript(js);
        }
    }

    @Override
    public void onHandleBackEvent() {
        // The shown page goes back in its history, or finishes the container through its callback.
        if (current() != null) {
            current().onHandleBackEvent();
        }
    }

    @Override
    public boolean onBackPressed() {
        return current() != null && current().onBackPressed();
    }

    @Override
    public void setClient(IPageClient client) {
        // Stored so that pages added later by addPage get it too.
        mClient = client;
        for (CompassPage page : mPages) {
            page.setClient(client);
        }
    }

    @Override
    public void setPageCallback(IPageCallback callback) {
        mPageCallback = callback;
        for (CompassPage page : mPages) {
            page.setPageCallback(callback);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // Every page, loaded or not; a page without a web view does nothing.
        for (CompassPage page : mPages) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        for (CompassPage page : mPages) {
            page.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys straight away, without consulting CompassLifecycle.enable as CompassPage does.
        destroy();
    }

    @Override
    public void destroy() {
        // Each page applies its own destroy delay; none is set here, so each releases at once. The
        // pages stay in the lists.
        for (CompassPage page : mPages) {
            page.destroy();
        }
    }
}
