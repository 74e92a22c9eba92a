package com.alrivik.feature.searchweb.webview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.searchweb.webview.client.IClientController;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenu;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenuListener;
import com.alrivik.feature.webwindow.webview.PictureViewListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.Map;

/**
 * Groups the presenter, view and compass interfaces for the search web view.
 */
public class Contract {
    /**
     * The presenter also serves as the web view's client controller and as the listener for the
     * free-copy menu.
     */
    public interface Presenter extends MvpPresenter, IClientController, IWebMenuListener {

        PictureViewListener getPictureViewListenerImpl();

        TextSelectionExtension.TextSelectionClient getTextSelectionClientImpl();

        DownloadListener getWebDownloadListenerImpl();

        /**
         * Must be called before the presenter's getters are used. ContentWebViewPresenter builds
         * its helpers here.
         */
        void setView(View view);
    }

    /**
     * The view owns the web view. The presenter reaches it only through getWebView.
     */
    public interface View extends MvpView, IWebCallback {
        /**
         * get the WebView of this view
         */
        WebViewWrapper getWebView();

        /**
         * get the presenter belongs to this view
         *
         * @return the presenter
         */
        Presenter getPresenter();

        /**
         * finish select
         * <p>
         * called by presenter when select finished
         */
        void selectionDone();

        /**
         * load a url in web window
         */
        void loadUrl(String url);

        void onPreHeatWidthCompass(String url);

        void pruneForwardHistory();

        int getID();

        Context getContext();

        String getTitle();

        String getUrl();

        String getReferUrl();

        String getBackUrl();

        /**
         * May be null when no menu exists yet. Callers must check.
         */
        @Nullable
        IWebMenu getFreeCopyMenu();

        void updateFreeCopyMenuPosition(Point startLeft, Point startRight, Rect startTextRect, Rect endTextRect);

        /**
         * Unlike getFreeCopyMenu, this is not marked nullable.
         */
        IWebMenu getOrCreateFreeCopyMenu();
    }

    /**
     * Checks and callbacks that decide whether compass and pars are used for a page.
     */
    public interface Compass {
        boolean canUseSGIPlugin();

        Map<String, String> getCustomStatData(String url);

        /**
         * check if compass can be used
         *
         * @return false if compass cannot be used
         */
        boolean canCompassUsed();

        /**
         * check if pars can be used
         */
        boolean canParsUsed();

        /**
         * on compass pars data callback
         *
         * @param webView   the compass webview
         * @param url       url
         * @param hasRule   has rule
         * @param timeSpent time spending
         */
        void onParsCallBack(ICompassWebView webView, String url, boolean hasRule, int timeSpent);
    }
}
