/*
 * Hosts a page built by an ICustomPageFactory instead of a web view. The factory page is created
 * on the first loadUrl with a non-blank URL and receives a copy of the page info's app data,
 * extended with url, bundle and scene. Lifecycle and back events are forwarded to that page once
 * it exists. Script, client and callback methods do nothing, and the web-view accessors return
 * null or false.
 */
package com.uc.compass.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.ICustomPageFactory;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.service.ModuleServices;

import java.util.HashMap;
import java.util.Map;

class CustomSwiperPage extends FrameLayout implements ICompassPage {
    private final Context mContext;
    private final CompassPageInfo mPageInfo;
    private final WebCompass.App mApp;
    /**
     * Stays null until a non-blank loadUrl runs while a factory is registered; every forwarding
     * method checks for null.
     */
    private ICustomPageFactory.ICustomPage mPage;
    /**
     * Overwritten on every loadUrl, including blank ones and loads after the page exists, so
     * getUrl reports the last requested URL.
     */
    private LoadUrlParams mUrl;

    static {
        ReportUtil.addClassCallTime(1529993790);
        ReportUtil.addClassCallTime(1018476610);
    }

    public CustomSwiperPage(Context context, WebCompass.App app, CompassPageInfo pageInfo) {
        super(context);
        mContext = context;
        mPageInfo = pageInfo;
        mApp = app;
    }

    private static ICustomPageFactory getCustomPageFactory() {
        return ModuleServices.get(ICustomPageFactory.class);
    }

    /**
     * Does the same as onDestroy, forwarding to the custom page's onDestroy.
     */
    @Override
    public void destroy() {
        if (mPage != null) {
            mPage.onDestroy();
        }
    }

    @Override
    public CompassPageInfo getPageInfo() {
        return null;
    }

    @Override
    public String getUrl() {
        return this.mUrl != null ? this.mUrl.url : null;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public ICompassWebView getWebView() {
        return null;
    }

    @Override
    public void injectT0JS(String script) {
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(new LoadUrlParams(url));
    }

    @Override
    public void loadUrl(LoadUrlParams params) {
        this.mUrl = params;
        // Once the custom page exists, later loads only update mUrl and do not rebuild or reload
        // the page.
        if (mPage == null && !CommonUtil.isBlankUrl(params.url)) {
            ICustomPageFactory factory = getCustomPageFactory();
            if (factory != null) {
                Map data = mPageInfo.getAppData();
                // Copying keeps the put calls below from altering the map returned by getAppData;
                // a null map starts as an empty one.
                Map pageData = data != null ? new HashMap(data) : new HashMap();
                pageData.put("url", mUrl.url);
                pageData.put("bundle", mPageInfo.name);
                pageData.put("scene", mPageInfo.scene);
                mPage = factory.create(mContext, pageData, mApp);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The custom page's view fills the whole frame.
                addView(mPage.getView(), lp);
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        if (mPage != null) {
            mPage.onDestroy();
        }
    }

    @Override
    public void onHandleBackEvent() {
        if (mPage != null) {
            mPage.onHandleBackEvent();
        }
    }

    @Override
    public void onPause() {
        if (mPage != null) {
            mPage.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mPage != null) {
            mPage.onResume();
        }
    }

    @Override
    public void setClient(IPageClient client) {
    }

    @Override
    public void setPageCallback(IPageCallback callback) {
    }

    @Override
    public void injectT0JS(String url, boolean autoTransform) {

    }

    @Override
    public void evaluateJavascript(String js) {

    }

    /**
     * Always returns false so the back press is not consumed here; back handling reaches the
     * custom page through onHandleBackEvent.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
