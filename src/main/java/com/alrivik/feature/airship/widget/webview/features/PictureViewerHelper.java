package com.alrivik.feature.airship.widget.webview.features;

import com.alrivik.feature.airship.widget.webview.IWebCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

/** Whether the airship page's picture viewer is open, and over which web view: closing it closes that viewer. */
public class PictureViewerHelper implements IWebCallback.IPictureViewCallback {
    private WebViewWrapper mWebView;

    @Override
    public void onPictureViewerOpened(WebViewWrapper webView) {
        mWebView = webView;
    }

    @Override
    public void onPictureViewerClosed() {
        mWebView = null;
    }

    @Override
    public boolean isPictureViewerOpened() {
        return mWebView != null;
    }

    @Override
    public void closePictureViewer() {
        if (mWebView != null) {
            WebViewWrapper webView = mWebView;
            mWebView = null;
            webView.closePictureViewer();
        }
    }
}
