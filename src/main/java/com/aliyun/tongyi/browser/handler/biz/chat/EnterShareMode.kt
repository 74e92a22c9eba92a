/*
 * Asks the host to enter agent share mode through an EventBus event once params pass a
 * null-or-empty check, and maps the reported result to a bare success or error.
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
 * 进入智能体分享模式
 */
object EnterShareMode : HandlerInterface {
    /**
     * @param params 页面透传参数
     */
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        if (params.isNullOrEmpty()) {
            // The request is rejected before any event is posted, so listeners never see empty
            // params.
            callback.error(WVResult.RET_PARAM_ERR)
            return
        }

        EventBus.getDefault().post(
            WVMessageEvent("enterShareMode",
                params, { success: Boolean, message: String? ->
                    if (success) {
                        // The reply message is dropped in both branches.
                        callback.success()
                    } else {
                        callback.error()
                    }
                }, callback.webview)
        )
    }
}
