/*
 * Web-page bridge handler that parses the page's JSON string into a TranslateResult and opens the
 * translation comparison screen with it. As a singleton object, it keeps no per-call state.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.translate.TranslateComparisonActivity
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult

/**
 * 打开图片翻译结果页面
 */
object OpenImageTranslateResult: HandlerInterface {
    private const val TAG = "OpenImageTranslateResult"



    /**
     * params is parsed as a whole, and no field is checked here before launch.
     */
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        // The page's result (JSON) opens the comparison page; this handler sends nothing back
        // through callback.
        TranslateComparisonActivity.launch(context, JsonUtil.fromJson(params, TranslateResult::class.java))
    }
}
