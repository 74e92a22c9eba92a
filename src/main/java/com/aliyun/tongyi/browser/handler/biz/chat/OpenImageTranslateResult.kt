package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.translate.TranslateComparisonActivity

/**
 * 打开图片翻译结果页面
 */
object OpenImageTranslateResult: HandlerInterface {
    private const val TAG = "OpenImageTranslateResult"



    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // params is passed on as the raw string, possibly null. This handler sends nothing back
        // through callback.
        TranslateComparisonActivity.launch(context, params)
    }
}
