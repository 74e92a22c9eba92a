/*
 * Answers a web page's bridge call with the agent card JSON held by TYPHAFragment, passed back
 * unchanged, or with a parameter error when that JSON is empty.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.kit.utils.TLogger

object GetSharingAgentInfo : HandlerInterface {
    const val TAG = "GetSharingAgentInfo"

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {

        val agentJson = TYPHAFragment.obtainAgentCardJson()
        TLogger.debug(TAG, "getSharingAgentInfo: $agentJson")
        // An empty string means no card is available, so the page gets RET_PARAM_ERR instead of an
        // empty success.
        if (agentJson.isEmpty()) {
            callback.error(WVResult.RET_PARAM_ERR)
        } else {
            callback.success(agentJson)
        }

    }

}
