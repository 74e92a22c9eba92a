/*
 * A native CompassTabBar used as a swiper bar. Its setTab, onSlideTo and setScrollable calls go to
 * an injected swiper handler. With no handler, setTab returns false and the other two do nothing.
 * The page-related members (overlap, loading, adding or removing pages, script, destroy) have
 * empty bodies here, and back presses are never consumed.
 */
package com.uc.compass.page;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.Map;

/**
 * CompassSwiperBarNative
 */
public class CompassSwiperBarNative extends CompassTabBar implements ICompassSwiperBar {
    /**
     * Replaced on every setSwiperHandlerImpl call, including with null, which turns the forwarded
     * calls back into no-ops; CompassSwiperBarWeb instead ignores a null handler.
     */
    private ICompassSwiperHandler mSwiperHandlerImpl;

    static {
        ReportUtil.addClassCallTime(2091183227);
        ReportUtil.addClassCallTime(450125375);
    }

    public CompassSwiperBarNative(Context context, String containerName, Manifest.ColorTable colorTable) {
        super(context, containerName, colorTable);
    }

    public CompassSwiperBarNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setTab(boolean animated, int index) {
        // Short-circuits to false when no handler is set; otherwise the handler's result says
        // whether the tab changed.
        return mSwiperHandlerImpl != null && mSwiperHandlerImpl.setTab(animated, index);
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
        mSwiperHandlerImpl = swiperHandlerImpl;
    }

    @Override
    public void setIsOverlap(boolean isOverlap) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void loadUrl(LoadUrlParams loadUrlParams) {

    }

    @Override
    public void removePage(int index) {

    }

    @Override
    public void addPage(int index, CompassTabInfo.TabItem tabItem) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void evaluateJavascript(String script) {

    }
}
