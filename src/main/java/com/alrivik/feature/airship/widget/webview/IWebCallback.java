package com.alrivik.feature.airship.widget.webview;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebView;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.util.HashMap;

/**
 * 抽象的一个整套 Web 的回调方式，包含 {@link com.uc.compass.export.view.ICompassWebView.IClient} 的所有回调
 * 定义了有哪些功能
 */
public interface IWebCallback extends ICompassWebView.IClient {
    /**
     * 当Dispatch有返回值以后，会回调此方法
     *
     * @param map 当前 dispatch 的值
     */
    void onReceivedDispatchResponse(HashMap<String, String> map);


    /**
     * 页面元素载入完成
     *
     * @param isLoadSuccess 是否已经载入成功了
     * @param url           页面的地址
     */
    void onFirstLayoutFinished(boolean isLoadSuccess, String url);

    /**
     * True takes over loading of the URL. DefaultWebCallback returns false.
     */
    boolean onShouldOverrideUrlLoading(WebView view, String url);

    /**
     * DefaultWebCallback leaves this as a no-op.
     */
    void pulseMultiWindowIcon();

    /**
     * Has no default in DefaultWebCallback, so every subclass must implement it.
     */
    boolean isCurrentWindow();


    /**
     * 图片查看器的回调
     */
    interface IPictureViewCallback {

        /**
         * 打开相片查看器
         *
         * @param webView 对应的 WebView
         */
        void onPictureViewerOpened(WebViewWrapper webView);

        /**
         * 关闭相片查看器
         */
        void onPictureViewerClosed();

        /**
         * 当前相片查看器是否已经打开？
         *
         * @return true 已经打开 false 相片查看器还未打开
         */
        boolean isPictureViewerOpened();

        /**
         * 手动触发关闭相片查看器
         */
        void closePictureViewer();
    }

}
