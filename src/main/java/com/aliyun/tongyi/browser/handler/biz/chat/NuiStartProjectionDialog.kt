/*
 * Forwards a web page's request to open a projection dialog by posting an EventBus event. The page
 * is answered only when a subscriber invokes the reply lambda.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object NuiStartProjectionDialog : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The event name is the only difference from the plain dialog bridge. A true reply goes to
        // callback.success and a false one to callback.error, each with the same result text.
        EventBus.getDefault().post(WVMessageEvent(
            "jsb_nui_start_projection_dialog",
            params,
            { success, result ->
                if (success) {
                    callback.success(result)
                } else {
                    callback.error(result)
                }
            }, callback.webview
        ))
    }
}
