/*
 * Handles a WindVane bridge call that parses the JSON params into a PublishGenerateTitleRequest
 * and replies HY_PARAM_ERR when parsing yields null or when the message IDs, agent ID or session
 * ID are null or empty. Otherwise it opens PublishInspirationActivity with the request and then
 * reports success.
 */
package com.aliyun.tongyi.browser.handler.biz.share

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.widget.square.PublishGenerateTitleRequest
import com.aliyun.tongyi.discovery.square.PublishInspirationActivity
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger

object OpenPublishInspiration : HandlerInterface {
    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        try {
            val request = JsonUtil.fromJson(params, PublishGenerateTitleRequest::class.java) ?: run {
                callback.error("HY_PARAM_ERR");
                return
            }
            if (request.getMsgIds().isNullOrEmpty() || request.getAgentId().isNullOrEmpty() || request.getSessionId().isNullOrEmpty()) {
                callback.error("HY_PARAM_ERR");
                return
            }
            PublishInspirationActivity.launchActivity(context, request)
            callback.success()
        } catch (e: Exception) {
            // An exception thrown above is only logged, so the page may get neither success nor
            // error.
            TLogger.error("OpenPublishInspiration", e.message)
        }
    }
}
