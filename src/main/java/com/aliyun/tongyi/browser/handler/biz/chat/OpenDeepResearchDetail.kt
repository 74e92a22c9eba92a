/*
 * Handles a WindVane JS bridge call by posting an openDeepResearchDetail WVMessageEvent on the
 * default EventBus. The event carries a result lambda, and whoever handles the event reports back
 * through it: success maps to callback.success(), failure to an HY_PARAM_ERR error with its
 * message.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent

import org.greenrobot.eventbus.EventBus

object OpenDeepResearchDetail : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // Null or empty params are rejected with RET_PARAM_ERR, and no event is posted.
        try {
            //如果参数为空，直接返回
            if (params.isNullOrEmpty()) {
                callback.error(WVResult.RET_PARAM_ERR)
                return
            }
            EventBus.getDefault().post(
                WVMessageEvent(
                    "openDeepResearchDetail",
                    "",
                    { isSuccess, msg ->
                        if (isSuccess) {
                            callback.success()
                        } else {
                            callback.error("HY_PARAM_ERR", msg)
                        }
                    },
                    callback.webview
                )
            )
        } catch (e: Exception) {
            // Any exception thrown while building or posting the event is reported as HY_PARAM_ERR
            // with its localized message.
            callback.error("HY_PARAM_ERR", e.localizedMessage)
        }
    }

}
