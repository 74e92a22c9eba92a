package com.aliyun.tongyi.browser.plugin.mtop

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.aliyun.tongyi.browser.mtopplugin.FrontEndParams
import com.aliyun.tongyi.browser.mtopplugin.MtopResult
import com.aliyun.tongyi.kit.utils.TLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends a page's gateway request (MtopWVPlugin.send: {api, v, data ...}) with the page's user agent
 * and address, and hands the answer back through the plugin. The gateway SDK in this build reaches
 * no gateway (its stand-in sends nothing), so each request is answered failed: a request without
 * an api as a parameter error, any other as a network error.
 */
class TYMtopBridge(private val plugin: TYMtopWVPlugin) {

    fun send(callback: WVCallBackContext?, params: String?) {
        val frontEnd = FrontEndParams(params.orEmpty(), plugin.getUserAgent(), plugin.getCurrentUrl())
        val api = try {
            JSONObject(frontEnd.jsParam).optString("api")
        } catch (e: JSONException) {
            ""
        }
        val result = MtopResult(callback)
        result.isSuccess = false
        result.addData("api", api)
        result.addData(
            "ret",
            JSONArray().put(if (api.isEmpty()) "HY_PARAM_ERR::缺少参数api" else "FAIL_SYS_NETWORK_ERROR::网络不可用")
        )
        TLogger.debug(TYMtopWVPlugin.TAG, "send: $api from ${frontEnd.pageUrl}")
        plugin.dispatchResult(result)
    }
}
