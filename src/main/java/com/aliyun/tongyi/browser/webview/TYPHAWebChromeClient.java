/*
 * Adapts UC web chrome events for a PHA page: title, progress, icon, touch-icon and console events
 * run through the WindVane base class and are also forwarded to the PHA delegate, which is handed
 * the PHA web view rather than the UC view. A console message reaches the base class only if the
 * delegate does not consume it. A file-chooser request stores the page's result callback and
 * passes a content-picking intent to the owner's callback, which must later answer through
 * getUploadMessage.
 */
package com.aliyun.tongyi.browser.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class TYPHAWebChromeClient extends WVUCWebChromeClient {

    @NonNull
    private final IWebChromeClient mDelegate;
    @NonNull
    private final IWebView mWebView;

    /**
     * Pending chooser result; each new chooser request overwrites it, and the owner reads it when
     * the picked files come back.
     */
    private ValueCallback<Uri[]> uploadMessage;

    private TYWebChromeClientCallback callback;

    TYPHAWebChromeClient(
            @NonNull final IWebChromeClient webChromeClient,
            @NonNull final IWebView webView, TYWebChromeClientCallback callback) {
        this.mDelegate = webChromeClient;
        this.mWebView = webView;
        this.callback = callback;
    }

    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        mDelegate.onReceivedTitle(mWebView, title);
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // The delegate runs first; true means PHA consumed the message, so the base class never
        // sees it.
        if (mDelegate.onConsoleMessage(consoleMessage)) {
            // PHA internal handled
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        mDelegate.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(final WebView view, final Bitmap icon) {
        super.onReceivedIcon(view, icon);
        mDelegate.onReceivedIcon(mWebView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(final WebView view, final String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        mDelegate.onReceivedTouchIconUrl(mWebView, url, precomposed);
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadMessage = filePathCallback;
        openFileChooserActivity(fileChooserParams.getAcceptTypes());
        // Returning true commits to answering filePathCallback later instead of letting the web
        // view cancel the request.
        return true;
    }

    private void openFileChooserActivity(String[] acceptTypes) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type lets the EXTRA_MIME_TYPES list below narrow the picker to the page's
        // accept types.
        i.setType("*/*");
        // 设置过滤类型
        i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        // 启动
        callback.onChooseFile(i);
    }

    /**
     * Implemented by the owner, which launches the intent and later delivers the picked URIs.
     */
    public interface TYWebChromeClientCallback {
        void onChooseFile(Intent i);
    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }
}
