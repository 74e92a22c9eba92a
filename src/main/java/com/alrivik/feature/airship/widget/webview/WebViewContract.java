package com.alrivik.feature.airship.widget.webview;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.feature.airship.widget.webview.client.IClientController;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenu;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenuListener;
import com.alrivik.feature.webwindow.webview.PictureViewListener;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/**
 * Pairs the View and Presenter of the AirShip web content. View also extends IWebCallback, so the
 * host view receives every web callback directly.
 */
public class WebViewContract extends ContentContract {
    public interface View extends ContentContract.View, IWebCallback {

        /**
         * 获取宿主的 ICompassWebView
         *
         * @return ICompassWebView
         */
        ICompassWebView getCompassWebView();

        /**
         * 获取 UC 内核的 webview 的封装体
         *
         * @see WebViewWrapper
         */
        WebViewWrapper getWebView();

        /**
         * The presenter calls this to close the selection menu, on cancel and after every menu
         * item except 40022.
         */
        void selectionDone();

        /**
         * Used by the presenter for menu stats and for translate, transfer and cloud-copy
         * parameters.
         */
        String getUrl();

        /**
         * 载入相应的 url
         *
         * @param url 需要载入的 url
         */
        void loadUrl(String url);

        String getTitle();

        /**
         * 当前 WebView 的 id
         */
        int getID();

        void initWebView(UrlLoadParam loadParam);

        /**
         * 更新分词菜单（长按触发弹出的菜单）
         */
        void updateFreeCopyMenuPosition(Point touchDown, Point initTouchUp, Rect startRectBound, Rect endRectBound);

        /**
         * 修剪历史记录
         * 用来裁剪 forward 的历史记录
         */
        void pruneForwardHistory();

        /**
         * Creates the menu when absent. Use getFreeCopyMenu to check without creating it.
         */
        IWebMenu getOrCreateFreeCopyMenu();

        /**
         * Null until the menu has been created.
         */
        @Nullable
        IWebMenu getFreeCopyMenu();

        /**
         * 当前 View 中的 Refer 页面
         *
         * @return refer 页面的 url
         */
        String getReferUrl();

        /**
         * 获取用于返回到上一个 View 的地址
         *
         * @return 返回地址的 url
         */
        String getBackUrl();

        /**
         * 获取图片查看器的回调
         */
        IWebCallback.IPictureViewCallback getPictureViewCallback();

        /**
         * 当 WebView 中出现页面加载时就会触发此调用
         */
        void onWebViewLoading(String url);
    }

    /**
     * WebView 页面所用的 Presenter
     */
    public interface Presenter extends ContentContract.Presenter, IClientController, IWebMenuListener {

        /**
         * 直接进行 JS 注入的操作
         *
         * @param jsCode      需要执行的 JS 代码
         * @param isMainFrame 传给 JS 注入器的标志
         */
        void injectT0JS(String jsCode, boolean isMainFrame);

        /**
         * The presenter returns the same helper it hands to its picture view listener.
         */
        IWebCallback.IPictureViewCallback getPictureViewCallback();

        PictureViewListener getPictureViewListenerImpl();

        /**
         * 当页面载入完成时进行的相关处理
         *
         * @param url 完成的 url
         */
        void onPageFinished(String url);

        DownloadListener getWebDownloadListenerImpl();

        void onWebViewLoading(WebViewWrapper webView, String url);

        void onWebViewEvent(ICompassWebView client, int eventType, Object extra);

        /**
         * Reflects the qk_long_clk parameter of the last finished page. It is true before any page
         * finishes.
         */
        boolean isLongClickEnable();

        TextSelectionExtension.TextSelectionClient getTextSelectionClientImpl();
    }
}
