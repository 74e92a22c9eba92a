package com.uc.compass.page;

import android.view.View;

import androidx.annotation.NonNull;

import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;

/** A page of a compass container: its view, the web view it loads and its life. */
public interface ICompassPage extends CompassLifecycle.Listener {
    /** The page's events to its owner. */
    interface IPageClient {
        default void onPageStarted(ICompassPage page, String url) {
        }

        default void onPageFinished(ICompassPage page, String url) {
        }
    }

    /** What a page asks of the container holding it. */
    interface IPageCallback {
        void finishContainer();
    }

    void destroy();

    CompassPageInfo getPageInfo();

    default String getUrl() {
        ICompassWebView webView = getWebView();
        return webView != null ? webView.getUrl() : null;
    }

    @NonNull
    View getView();

    ICompassWebView getWebView();

    void injectT0JS(String js);

    void injectT0JS(String js, boolean isTop);

    void loadUrl(String url);

    void loadUrl(LoadUrlParams params);

    void evaluateJavascript(String js);

    void onHandleBackEvent();

    boolean onBackPressed();

    void setClient(IPageClient client);

    void setPageCallback(IPageCallback callback);
}
