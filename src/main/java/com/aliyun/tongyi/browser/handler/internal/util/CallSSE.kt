/*
 * Forwards a web page's request to start an SSE call to JsIntentActionHelper.jsCallSSE and reports
 * the result through the bridge callback.
 */
package com.aliyun.tongyi.browser.handler.internal.util

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.conversation.JsIntentActionHelper

object CallSSE : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext,
    ) {
        // Null or empty params end with HY_PARAM_ERR and nothing is forwarded; otherwise success
        // is reported as soon as jsCallSSE returns.
        if (params.isNullOrEmpty()) {
            callback.error("HY_PARAM_ERR")
            return
        } else {
            JsIntentActionHelper.jsCallSSE(context, params, iwvWebView)
            callback.success()
            return
        }

    }
}
