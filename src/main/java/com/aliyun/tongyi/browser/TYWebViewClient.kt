package com.aliyun.tongyi.browser

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * The page client of the app's plain web views: tells the listener when a page starts and finishes,
 * shows the busy page when the main page fails to load, and lets the listener take a link first.
 */
class TYWebViewClient(
    private val activity: FragmentActivity,
    private val tag: String,
    private val listener: OnWebViewListener?
) : WebViewClient() {

    interface OnWebViewListener {
        fun onPageStarted(view: WebView?, url: String?)

        fun onPageFinished(view: WebView?, url: String?)

        /** The page failed to load: show the busy page instead. */
        fun onShowBusyPage()

        /** True when the listener opened the link itself, so the web view does not load it. */
        fun shouldInterceptUrlLoad(view: WebView?, url: String?): Boolean = false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return listener?.shouldInterceptUrlLoad(view, request?.url?.toString()) ?: false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        TLogger.debug(tag, "onPageStarted: $url")
        listener?.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        TLogger.debug(tag, "onPageFinished: $url")
        listener?.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A failed image or script leaves the page as it is; only the page itself shows the busy page.
        if (request?.isForMainFrame == true && !activity.isFinishing) {
            TLogger.info(tag, "onReceivedError: ${request.url} ${error?.description}")
            listener?.onShowBusyPage()
        }
    }
}
