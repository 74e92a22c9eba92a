/*
 * A web-rendered swiper tab bar: a CompassPage that marks its script context as a tab bar and
 * adjusts load parameters before each load. Slide, scroll, add and remove requests go to an
 * injected swiper handler. Selections travel the other way: onSelected records the index and
 * dispatches a "swiperchange" event to the page. Call setIsOverlap before loadUrl, because loadUrl
 * reads the overlap flag only when it runs, to decide whether to make the web view transparent.
 */
package com.uc.compass.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.Settings;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * CompassSwiperBarWeb
 */
public class CompassSwiperBarWeb extends CompassPage implements ICompassSwiperBar {

    private boolean mIsOverlap;

    private static final String TAG;

    private ICompassSwiperHandler mSwiperHandlerImpl;

    /**
     * -1 until the first onSelected call stores a tab index.
     */
    protected int mCurrentIndex = -1;

    static {
        ReportUtil.addClassCallTime(2123916352);
        ReportUtil.addClassCallTime(450125375);
        TAG = CompassSwiperBarWeb.class.getSimpleName();
    }

    public CompassSwiperBarWeb(Context context, WebCompass.IContainer host) {
        super(context, host);
        // Injected in the constructor so the flag is in place before any load; it sets tabbar only
        // when window.compass.swiper already exists as an object.
        injectT0JS("if(window.compass&&typeof window.compass.swiper==='object'){window.compass.swiper.tabbar=true};");
    }

    @Override
    public void loadUrl(LoadUrlParams loadUrlParams) {
        if (loadUrlParams != null) {
            Map<String, Object> extraParams = loadUrlParams.extraParams;
            // A map is attached when the params carry none, so the flags below are stored on the
            // params passed to the parent load.
            if (extraParams == null) {
                extraParams = new HashMap<>();
                loadUrlParams.extraParams = extraParams;
            }
            if (!TextUtils.isEmpty(loadUrlParams.url)) {
                // URLs matched by the "cms_compass_swiper_backup_render" setting get the
                // useBackupRender flag; an empty URL skips this check.
                if (Settings.getInstance().isMatched("cms_compass_swiper_backup_render", loadUrlParams.url)) {
                    extraParams.put("useBackupRender", Boolean.TRUE);
                }
            }
            // Defaults loading_view to false only when the caller has not put that key, so an
            // explicit value, even null, is left as is.
            if (!extraParams.containsKey("loading_view")) {
                loadUrlParams.putExtraParam("loading_view", Boolean.FALSE);
            }
        }
        super.loadUrl(loadUrlParams);
        // The web view is read after the parent load, and each load re-applies inner horizontal
        // scrolling and, when overlapping, transparency.
        ICompassWebView webView = getWebView();
        if (webView != null) {
            webView.setEnableInnerHorizontalScroll(true);

            if (mIsOverlap) {
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public boolean setTab(boolean animated, int index) {
        // Always false: tab switching is not handled by this bar.
        return false;
    }

    @Override
    public void setIsOverlap(boolean isOverlap) {
        mIsOverlap = isOverlap;
        // Setting the flag back to false leaves an earlier transparent background unchanged.
        if (mIsOverlap) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSlideTo(int index, boolean animated, Map<String, String> properties, IDataCallback callback) {
        if (mSwiperHandlerImpl != null) {
            mSwiperHandlerImpl.onSlideTo(index, animated, properties, callback);
        }
    }

    @Override
    public void setScrollable(boolean scrollable) {
        if (mSwiperHandlerImpl != null) {
            mSwiperHandlerImpl.setScrollable(scrollable);
        }
    }

    @Override
    public void setSwiperHandlerImpl(ICompassSwiperHandler swiperHandlerImpl) {
        // A null handler is ignored, so once set, the handler cannot be cleared through this
        // method.
        if (swiperHandlerImpl != null) {
            mSwiperHandlerImpl = swiperHandlerImpl;
        }
    }

    @Override
    public void addPage(int index, CompassTabInfo.TabItem tabItem) {
        if (mSwiperHandlerImpl != null) {
            mSwiperHandlerImpl.addPage(index, tabItem);
        }
    }

    @Override
    public void removePage(int index) {
        if (mSwiperHandlerImpl != null) {
            mSwiperHandlerImpl.removePage(index);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onSelected(int index, String text) {
        mCurrentIndex = index;
        // The detail object comes from CompassSwiper.detailObject with the selected index and
        // text.
        dispatchEvent("swiperchange", CompassSwiper.detailObject(index, text), 1);
    }
}
