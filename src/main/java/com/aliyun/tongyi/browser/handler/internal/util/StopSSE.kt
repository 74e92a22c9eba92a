/*
 * Passes the calling web view to JsIntentActionHelper.jsStopSSE and reports success once that call
 * returns. Params are never read, so any value, including null, is accepted.
 */
package com.aliyun.tongyi.browser.handler.internal.util

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.conversation.JsIntentActionHelper

object StopSSE: HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext,
    ) {
        JsIntentActionHelper.jsStopSSE(context, iwvWebView)
        callback.success()
    }
}
