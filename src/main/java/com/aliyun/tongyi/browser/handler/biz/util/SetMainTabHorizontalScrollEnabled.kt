package com.aliyun.tongyi.browser.handler.biz.util

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 主tab横向滑动开关: the page's params go to the main screen as a "setHorizontalScrollEnabled"
 * event; a failure answers HY_PARAM_ERR with the receiver's message.
 */
object SetMainTabHorizontalScrollEnabled : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        EventBus.getDefault().post(WVMessageEvent("setHorizontalScrollEnabled", params, { success, message ->
            if (success) {
                callback.success()
            } else {
                callback.error("HY_PARAM_ERR", message)
            }
        }, callback.webview))
    }
}
