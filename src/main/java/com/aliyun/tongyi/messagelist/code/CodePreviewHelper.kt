/*
 * Shows a web page inside a given FrameLayout by reusing or creating a JavaScript-enabled
 * TYWebView in it, and shows an optional loading view until the load ends. The loaded URL is
 * stored as a tag on the container, under the same id used for the WebView. This makes a repeated
 * call with an unchanged URL a no-op.
 */
package com.aliyun.tongyi.messagelist.code

import android.graphics.Color
import android.taobao.windvane.webview.WVWebViewClient
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebView

object CodePreviewHelper {
    /**
     * Returns null both for an empty URL and for a URL that is already loaded, so a non-null
     * result means a load was just started. For example, calling twice with URL A loads only once;
     * a later call with URL B reuses the same WebView and loads B.
     */
    fun initWebView(layout: FrameLayout, webUrl: String?, loadingContainer: ViewGroup? = null): TYWebView? {
        if (webUrl.isNullOrEmpty()) return null
        // Skip reloading when the same URL is already bound to this container
        if ((layout.getTag(R.id.code_webview_id) as String?) == webUrl) return null
        val webView = getWebView(layout, R.id.code_webview_id)
        loadingContainer?.visibility = View.VISIBLE
        // Each successful call installs a new client on the reused WebView, so the loading view
        // hidden is the one passed to the latest call.
        webView.setWebViewClient(object : WVWebViewClient(webView.getContext()) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingContainer?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadingContainer?.visibility = View.GONE
            }
        })
        webView.loadUrl(webUrl)
        layout.setTag(R.id.code_webview_id, webUrl)
        return webView
    }

    private fun getWebView(container: ViewGroup, viewId: Int): TYWebView {
        var webView = container.findViewById<TYWebView?>(viewId)
        if (webView != null) {
            return webView
        }
        webView = TYWebView(container.context)
        webView.setId(viewId)
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Index 0 puts the WebView below existing children such as the loading overlay.
        container.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return webView
    }

}
