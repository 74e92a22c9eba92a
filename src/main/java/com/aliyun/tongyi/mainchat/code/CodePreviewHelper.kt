/*
 * Loads a code preview URL into a TYWebView hosted inside a FrameLayout, creating the web view on
 * first use and reusing it after that. initWebView gets the view through getWebView, shows the
 * optional loading container, and installs a client that hides it when the page finishes or fails.
 * It then loads the URL. The FrameLayout's tag under R.id.code_webview_id records the last URL
 * loaded, so calling again with the same URL returns null and loads nothing.
 */
package com.aliyun.tongyi.mainchat.code

import android.taobao.windvane.webview.WVWebViewClient
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebView

object CodePreviewHelper  {

    /**
     * Returns null for an empty URL or a repeated URL, and returns the web view only when a load
     * was started. Each load replaces the earlier web view client.
     */
    fun FrameLayout.initWebView(webUrl: String?, loadingContainer: ViewGroup? = null): TYWebView? {
        if (webUrl.isNullOrEmpty()) {
            return null
        }
        if ((getTag(R.id.code_webview_id) as String?) == webUrl) {
            return null
        }
        val webView = getWebView(this, R.id.code_webview_id)
        loadingContainer?.visibility = View.VISIBLE
        webView.webViewClient = object : WVWebViewClient(webView.context) {
            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingContainer?.visibility = View.GONE
            }

            override fun onReceivedError(
                view: android.webkit.WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(
                    view,
                    errorCode,
                    description,
                    failingUrl
                )
                loadingContainer?.visibility = View.GONE
            }
        }
        webView.loadUrl(webUrl)
        // The tag is stored after loadUrl starts, even if the page later fails, so a failed URL is
        // not retried by the same call.
        setTag(R.id.code_webview_id, webUrl)
        return webView
    }

    /**
     * Looks up the child by id first, so repeated calls add at most one web view per container.
     */
    private fun getWebView(viewGroup: ViewGroup, viewId: Int): TYWebView {
        val childView = viewGroup.findViewById<TYWebView>(viewId)
        if (childView != null) {
            return childView
        }
        val viewWebView = TYWebView(viewGroup.context)
        viewWebView.id = viewId
        // A transparent background lets the container show through until the page draws.
        viewWebView.setBackgroundColor(0x00000000)
        viewWebView.settings.javaScriptEnabled = true
        // Index 0 draws it beneath other children such as the loading view.
        viewGroup.addView(
            viewWebView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return viewWebView
    }
}
