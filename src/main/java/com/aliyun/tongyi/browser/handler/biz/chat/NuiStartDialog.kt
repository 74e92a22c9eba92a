/*
 * Forwards a web page's request to open a dialog to the app by posting a WVMessageEvent on the
 * default EventBus, then relays the outcome back to the page.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object NuiStartDialog : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The lambda turns the subscriber's (success, result) reply into the page's success or
        // error callback. It is tagged with the page's webview.
        EventBus.getDefault().post(WVMessageEvent(
            "jsb_nui_start_dialog",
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
