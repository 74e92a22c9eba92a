/*
 * Checks that the bridge call carries a non-empty action, then posts an openMessageDetail
 * WVMessageEvent on the default EventBus for a subscriber to complete.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object OpenMessageDetail: HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {
        try {
            // A null or empty action is rejected with RET_PARAM_ERR before any event is posted.
            if (null == action || action.isEmpty()) {
                callback.error(WVResult.RET_PARAM_ERR)
                return
            }
            // The event's payload is an empty string, so action serves only as the gate above.
            EventBus.getDefault().post(
                WVMessageEvent("openMessageDetail", "", { isSuccess, result ->
                    if (isSuccess) {
                        callback.success()
                    } else {
                        callback.error(WVResult.RET_PARAM_ERR, result)
                    }
                }, callback.webview)
            )
        } catch (e: Exception) {
            // An exception thrown while posting is reported to the page as RET_PARAM_ERR with its
            // message.
            callback.error(WVResult.RET_PARAM_ERR, e.localizedMessage)
        }
    }
}
