/*
 * Hosts a WindVane web view behind a loading overlay with a spinning icon, and reports each page
 * load to an optional H5LoadResult listener. loadUrl brings the overlay back, then after 300 ms
 * starts the spinner and loads the page. The web view client later hides the overlay and stops the
 * spinner. h5ErrorCode is shared between these paths so that a page which finishes after an error
 * is not also reported as a success.
 */
package com.aliyun.tongyi.widget.webview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.taobao.windvane.webview.WVWebView
import android.taobao.windvane.webview.WVWebViewClient
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper as MainHandler

class WebViewCompose @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val rootView: FrameLayout
    private val webView: WVWebView
    private val loadingLayout: LinearLayout
    private val loadingIV: ImageView
    private val loadingTV: TextView
    /**
     * Makes one full turn every 2000 ms and repeats until stopLoading cancels it.
     */
    private val rotateAnimation: ObjectAnimator

    private var loadResultListener: H5LoadResult? = null
    /**
     * Holds the last WebView error code of the current load, where 0 means no error was seen; it
     * goes back to 0 only through prepareReload.
     */
    private var h5ErrorCode = 0

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_webview_compose, this) as FrameLayout
        webView = rootView.findViewById(R.id.webView)
        loadingLayout = rootView.findViewById(R.id.loading_layout)
        loadingIV = rootView.findViewById(R.id.loading_iv)
        loadingTV = rootView.findViewById(R.id.loading_tv)
        rotateAnimation = ObjectAnimator.ofFloat(loadingIV, "rotation", 0F, 359F).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
        }

        webView.webViewClient = object : WVWebViewClient(context) {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // A failed load can still reach onPageFinished, and the code stored by
                // onReceivedError keeps that from also firing loadSuccess.
                if (h5ErrorCode == 0) {
                    loadResultListener?.loadSuccess()
                }
                loadingLayout.visibility = GONE
                webView.visibility = VISIBLE
                stopLoading()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                h5ErrorCode = errorCode
                loadingLayout.visibility = GONE
                stopLoading()
                loadResultListener?.loadFail()
            }
        }
    }

    private fun prepareReload() {
        // Only a hidden overlay, left by a finished or failed load, is shown again; while it is
        // still showing, visibility and h5ErrorCode are left as they are. Without the reset, a
        // later successful load after an error would never be reported.
        if (loadingLayout.visibility == GONE) {
            loadingLayout.visibility = VISIBLE
            webView.visibility = GONE
            h5ErrorCode = 0
        }
    }

    private fun startLoading() {
        rotateAnimation.start()
    }

    private fun stopLoading() {
        rotateAnimation.cancel()
    }

    fun loadUrl(url: String) {
        prepareReload()
        // The spinner and the page load begin 300 ms after the overlay is shown. Calling loadUrl
        // again within that window queues a second delayed load.
        MainHandler.handler().postDelayed({
            startLoading()
            webView.loadUrl(url)
        }, 300)
    }

    fun setListener(listener: H5LoadResult) {
        this.loadResultListener = listener
    }

    interface H5LoadResult {
        fun loadSuccess()
        fun loadFail()
    }
}
