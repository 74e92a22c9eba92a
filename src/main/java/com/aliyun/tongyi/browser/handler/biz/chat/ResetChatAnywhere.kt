/*
 * Resets TYChatAnywhereDialog for the hosting activity whenever the bridge is called, and never
 * reads params.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import androidx.fragment.app.FragmentActivity
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.chatcard.TYChatAnywhereDialog

object ResetChatAnywhere : HandlerInterface {
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        // The reset needs a FragmentActivity. Any other Context, such as an application context,
        // fails with WVResult.RET_PARAM_ERR and nothing is reset.
        if (context is FragmentActivity) {
            TYChatAnywhereDialog.reset(context)
            callback.success()
        } else {
            callback.error(WVResult.RET_PARAM_ERR)
        }
    }
}
