/*
 * Sends a "setInputBoxHidden" event over EventBus with the page's params. It answers the bridge
 * call from the result the subscriber reports.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object SetInputBoxHidden : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Null or empty params are rejected with RET_PARAM_ERR before anything is posted, so
        // subscribers never receive an empty payload.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }
        // Failure returns a bare error, and the subscriber's message is dropped.
        EventBus.getDefault().post(WVMessageEvent("setInputBoxHidden", params, { success, message ->
            if(success){
                callback.success()
            }else{
                callback.error()
            }
        }, callback.webview))
    }
}
