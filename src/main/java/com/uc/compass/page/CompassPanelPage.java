/*
 * A FrameLayout page that hosts a CompassPanelView and forwards most page calls to the panel's
 * inner compass page, silently dropping them when that inner page is null. Lifecycle states go
 * through a private CompassLifecycle whose listener is the inner page, registered once in the
 * constructor. Resume and pause from the host reach the inner page only while the panel is
 * showing. show() opens the panel and resumes it. When the panel exits, its listener pauses the
 * inner page and asks the page callback to finish the container.
 */
package com.uc.compass.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.model.CompassPanelInfo;
import com.uc.compass.router.panel.CompassPanelView;
import com.uc.compass.router.panel.IPanelListener;

import java.util.Map;

/**
 * Panel Page
 */
public class CompassPanelPage extends FrameLayout implements ICompassPage {
    private CompassPageInfo mPageInfo;

    private CompassPanelView mCompassPanelView;

    /**
     * Drives the inner page's lifecycle; the only listener added is the inner page taken at
     * construction, so a later replacement of that page would not receive updates.
     */
    private CompassLifecycle mLifecycle = new CompassLifecycle();

    /**
     * Set through setPageCallback and read only by finishContainer; while it is null, a panel exit
     * pauses the inner page and does nothing more.
     */
    protected IPageCallback mPageCallback;

    static {
        ReportUtil.addClassCallTime(947869520);
        ReportUtil.addClassCallTime(1018476610);
    }

    public CompassPanelPage(@NonNull Context context, WebCompass.App app, @NonNull CompassPageInfo pageInfo) {
        // The initial load targets the page's own mUrlKey.
        this(context, app, pageInfo, new LoadUrlParams(pageInfo.mUrlKey));
    }

    public CompassPanelPage(@NonNull Context context, WebCompass.App app, @NonNull CompassPageInfo pageInfo, @NonNull LoadUrlParams initialLoadUrlParams) {
        super(context);
        mPageInfo = pageInfo;

        // Panel parameters come from the page's panel info; they stay null when the description
        // has no panel info.
        Map params = null;
        CompassPanelInfo panelInfo = pageInfo.mPanelInfo;
        if (panelInfo != null) {
            params = panelInfo.params;
        }
        mCompassPanelView = new CompassPanelView(context, app, initialLoadUrlParams, params);
        mCompassPanelView.setListener(new IPanelListener() {
            @Override
            public boolean onExit() {
                // Pause is pushed before the container is asked to finish, so the inner page is
                // paused even when no callback is set.
                mLifecycle.update(CompassLifecycle.State.PAUSE);
                finishContainer();
                return true;
            }
        });

        mLifecycle.addLifecycleListener(mCompassPanelView.getCompassPage());
        addView(mCompassPanelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected void finishContainer() {
        IPageCallback callback = mPageCallback;
        if (callback != null) {
            callback.finishContainer();
        }
    }

    @Override
    public void onCreate() {
        mLifecycle.update(CompassLifecycle.State.CREATE);
    }

    @Override
    public void onDestroy() {
        mLifecycle.update(CompassLifecycle.State.DESTROY);
    }

    @Override
    public void onResume() {
        // A hidden panel is not resumed by the host; show() sends the RESUME when it opens the
        // panel.
        if (mCompassPanelView.isPanelShowing()) {
            mLifecycle.update(CompassLifecycle.State.RESUME);
        }
    }

    @Override
    public void onPause() {
        if (mCompassPanelView.isPanelShowing()) {
            mLifecycle.update(CompassLifecycle.State.PAUSE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close a showing panel; otherwise returning false lets the host
        // handle it.
        if (mCompassPanelView.isPanelShowing()) {
            mCompassPanelView.close();
            return true;
        }
        return false;
    }

    @Override
    public void onHandleBackEvent() {}

    @Override
    public CompassPageInfo getPageInfo() {return mPageInfo;}

    @Override
    public void setClient(IPageClient client) {
        // When the inner page is null the client is dropped, not kept for later.
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.setClient(client);
        }
    }

    @Override
    public ICompassWebView getWebView() {
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            return page.getWebView();
        }
        return null;
    }

    @Override
    public void setPageCallback(IPageCallback pageCallback) {
        mPageCallback = pageCallback;
    }

    @Override
    public void loadUrl(String url) {
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(LoadUrlParams loadUrlParams) {
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.loadUrl(loadUrlParams);
        }
    }

    @Override
    public void injectT0JS(String js) {
        injectT0JS(js, true);
    }

    @Override
    public void injectT0JS(String js, boolean isTop) {
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.injectT0JS(js, isTop);
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.evaluateJavascript(js);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Opening comes before RESUME, so the inner page resumes once the panel is open; dismiss only
     * closes and leaves any lifecycle change to the panel's exit listener.
     */
    public void show() {
        mCompassPanelView.open();
        mLifecycle.update(CompassLifecycle.State.RESUME);
    }

    public void dismiss() {
        mCompassPanelView.close();
    }

    /**
     * Passed straight to the panel view, which interprets the offset and duration.
     */
    public void scrollPanelTo(float offset, long duration) {
        mCompassPanelView.scrollPanelTo(offset, duration);
    }

    @Deprecated
    @Override
    public void destroy() {
        // Destroys only the inner page and does not push DESTROY through mLifecycle, unlike
        // onDestroy.
        ICompassPage page = mCompassPanelView.getCompassPage();
        if (page != null) {
            page.destroy();
        }
    }
}
