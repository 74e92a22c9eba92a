/*
 * Hands the page's params to an EventBus subscriber as a "setInputContent" event. It reports plain
 * success or error once that subscriber answers.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object SetInputContent : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // An absent or empty payload fails immediately with RET_PARAM_ERR, and no event is posted.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }
        // The event carries the callback's own webview, not the iwvWebView argument.
        EventBus.getDefault().post(WVMessageEvent("setInputContent", params, { success, message ->
            if(success){
                callback.success()
            }else{
                callback.error()
            }
        }, callback.webview))
    }
}
