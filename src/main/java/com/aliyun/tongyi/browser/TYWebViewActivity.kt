package com.aliyun.tongyi.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aliyun.tongyi.base.TYBaseActivity

/**
 * A web page screen: shows the page named by the "targetUrl" extra in a WebView. Subclasses may
 * adjust the intent and window in [onPrepareCreate], which runs before the page is set up.
 */
open class TYWebViewActivity : TYBaseActivity() {

    companion object {
        /** Opens [url]; each of [args] goes along as a string extra (e.g. "inFullScreen"). */
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, url: String?, args: Map<String, Any>? = null) {
            val intent = Intent(context, TYWebViewActivity::class.java).putExtra("targetUrl", url)
            args?.forEach { (key, value) -> intent.putExtra(key, value?.toString()) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens [url] with [title] as the page's header title. */
        @JvmStatic
        fun launch(context: Context, url: String?, title: String?) {
            launch(context, url, mapOf<String, Any>("pha_header_title" to (title ?: "")))
        }
    }

    private var webView: WebView? = null

    /** Runs first in onCreate, before the extras are read. */
    open fun onPrepareCreate() {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        onPrepareCreate()
        super.onCreate(savedInstanceState)
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = WebViewClient()
        setContentView(view)
        webView = view
        intent.getStringExtra("pha_header_title")?.let { setTitle(it) }
        intent.getStringExtra("targetUrl")?.let { view.loadUrl(it) }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
