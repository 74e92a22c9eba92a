/*
 * Forwards a bridge call to a subscriber on the default EventBus as a WVMessageEvent named
 * jsb_nui_show_floating_dialog, carrying the raw action string and the calling webview.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

object NuiShowFloatingDialog: HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {
        // The handler returns at once, and the subscriber finishes the call through the lambda,
        // with success or error each passing its result straight back to the page.
        EventBus.getDefault().post(
            WVMessageEvent(
                "jsb_nui_show_floating_dialog",
                action, { isSuccess, result ->
                    if (isSuccess) {
                        callback.success(result)
                    } else {
                        callback.error(result)
                    }
                }, callback.webview
            )
        )
    }

}
