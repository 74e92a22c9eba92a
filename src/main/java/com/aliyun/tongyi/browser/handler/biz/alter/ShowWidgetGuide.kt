/*
 * Forwards the page's request to show the widget guide window to the host as an EventBus event,
 * and answers the page when the event's result lambda is called.
 */
package com.aliyun.tongyi.browser.handler.biz.alter

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.WVMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * @describe 展示挂件引导
 */
object ShowWidgetGuide : HandlerInterface {

    /**
     * 展示挂件引导
     *
     * @param context 页面Context
     * @param iwvWebView 当前Webview
     * @param params 页面透传参数
     * @param callback 页面回调
     */
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?,
                         callback: WVCallBackContext) {
        // The lambda passes the message through on both branches, so the page gets it with either
        // success or error.
        EventBus.getDefault().post(
            WVMessageEvent("event_widget_show_guide_window",
                params, { success: Boolean, message: String? ->
                    if (success) {
                        callback.success(message)
                    } else {
                        callback.error(message)
                    }
                }, callback.getWebview())
        )
    }
}
