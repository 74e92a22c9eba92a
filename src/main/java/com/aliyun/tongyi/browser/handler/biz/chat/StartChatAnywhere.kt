/*
 * Opens the chat-anywhere dialog straight from a bridge call, with no EventBus step. It reads url,
 * theme and needActiveKeyboard from a JSON payload and rejects bad input with RET_PARAM_ERR.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.chatcard.TYChatAnywhereDialog

/**
 * 打开随处聊弹窗
 */
object StartChatAnywhere : HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The dialog needs a FragmentActivity host. Any other Context fails at once with
        // RET_PARAM_ERR.
        if (context is FragmentActivity) {

            val param = JSON.parseObject(params) ?: run {
                callback.error(WVResult.RET_PARAM_ERR)
                return
            }
            val url = param.getString("url")
            val theme = param.getString("theme")
            // fastjson's getBooleanValue gives false when the key is absent, so the keyboard is
            // not activated by default.
            val needActiveKeyboard = param.getBooleanValue("needActiveKeyboard")

            // Only url is required. A missing or empty url stops here before any dialog is shown.
            if (url.isNullOrEmpty()) {
                callback.error(WVResult.RET_PARAM_ERR)
                return
            }

            // A null or empty theme falls back to "dark". For example, {"url":"u","theme":""}
            // opens the dialog with "dark".
            TYChatAnywhereDialog.show(context, url, theme.orEmpty().ifEmpty { "dark" }, needActiveKeyboard, 0.7f)

            // Success is sent as soon as show returns, not when the dialog is dismissed.
            callback.success()
        } else {
            callback.error(WVResult.RET_PARAM_ERR)
        }
    }
}
