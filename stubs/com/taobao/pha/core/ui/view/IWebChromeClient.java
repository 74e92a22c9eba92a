// Stand-in for the PHA container's IWebChromeClient (com.taobao.pha.core.ui.view): the container's
// callbacks of a page's title, icons, progress and console.
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

public interface IWebChromeClient {
    void onReceivedTitle(IWebView webView, String title);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onProgressChanged(IWebView webView, int newProgress);

    void onReceivedIcon(IWebView webView, Bitmap icon);

    void onReceivedTouchIconUrl(IWebView webView, String url, boolean precomposed);
}
