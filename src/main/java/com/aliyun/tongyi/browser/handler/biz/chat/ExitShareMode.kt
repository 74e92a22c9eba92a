/*
 * Asks the host to leave agent share mode through an EventBus event, and maps the reported result
 * to a bare success or error.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 结束智能体对话分享模式
 */
object ExitShareMode : HandlerInterface {
    /**
     * @param params 页面透传参数
     */
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {

        // Params must be present and non-empty or the page gets RET_PARAM_ERR, yet their content
        // is never read.
        if (params.isNullOrEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }

        // The event payload is an empty string, not params.
        EventBus.getDefault().post(
            WVMessageEvent("exitShareMode",
            "", { success: Boolean, message: String? ->
                if (success) {
                    callback.success()
                } else {
                    callback.error()
                }
            }, callback.webview)
        )
    }
}
