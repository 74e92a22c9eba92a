/*
 * Forwards the page's params as a "setInputBoxEnabled" event on EventBus. It completes the bridge
 * call when a subscriber invokes the result lambda.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object SetInputBoxEnabled : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Unlike the hidden and content handlers, this one does not check params. Failures carry
        // no code or message back to the page.
        EventBus.getDefault().post(WVMessageEvent("setInputBoxEnabled", params, { success, message ->
            if(success){
                callback.success()
            }else{
                callback.error()
            }
        }, callback.webview))
    }
}
