package com.aliyun.midware.browser.handler

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

/**
 * One action of a web page's bridge call: a plugin's execute hands it the page's context, web view,
 * the raw params string and the callback that answers the page.
 */
interface HandlerInterface {
    fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext)
}
