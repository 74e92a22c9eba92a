/*
 * Web view client that runs a supplied callback each time a page finishes, after the base client's
 * own handling.
 */
package com.aliyun.tongyi.hybridfeed.webcard

import android.content.Context
import android.taobao.windvane.webview.WVWebViewClient
import android.webkit.WebView

class CacheWebViewClient(context: Context,val doAfterLoading: () -> Unit) : WVWebViewClient(context) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        doAfterLoading()

    }
}
