/*
 * Handles two page actions on a knowledge base: "pickFile" opens a file picker capped at a maximum
 * count, and "preview" opens the knowledge dialog. Both results reach the page through openResult
 * as a status flag. Missing fields and unknown actions are sent to the error callback instead.
 */
package com.aliyun.tongyi.browser.handler.biz.knowledge

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.knowledgebase.KnowledgeUploadHelper
import org.json.JSONObject

/**
文件选择器行为，当action为pickFile时会打开文件选择器，最终返回完成结果给H5。
文件预览行为，当action为preview时会操作Native打开文件预览面板，并返回成功结果给H5。
 */

object OpenKnowledgeUpload : HandlerInterface {

    private const val TAG = "OpenKnowledgeUpload"

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        try {
            val paramObject = JSON.parseObject(params)
            val action = paramObject.getString("action")
            val kbId = paramObject.getString("kbId")
            val maxCount = paramObject.getIntValue("maxCount")
            // A maxCount that is missing, zero or negative becomes 20. For example, -3 gives 20
            // and 5 stays 5.
            val acceptableMaxSize = if (maxCount <= 0) 20 else maxCount

            TLogger.debug(TAG, "action:$action, kbId:$kbId, maxCount:$acceptableMaxSize")
            // Both fields are checked before any action runs. An empty action is therefore
            // reported as missing, not as undefined.
            if (action.isNullOrEmpty() || kbId.isNullOrEmpty()) {
                callback.error("message", "action 或 kbId 为空")
                return
            }
            if (action == "pickFile") {
                // The picker reports its outcome later through this lambda, so the page is
                // answered only once picking completes.
                KnowledgeUploadHelper.launchSelectPanelFile(context, kbId, acceptableMaxSize) {
                    openResult(it, callback)
                }
            } else if (action == "preview") {
                // Preview reports true right after opening the dialog, without waiting for the
                // dialog to close.
                KnowledgeUploadHelper.openKnowledgeDialog(context, kbId)
                openResult(true, callback)
            } else {
                // Matching is exact and case-sensitive, so "PickFile" ends up here.
                callback.error("message", "action 未定义")
            }
        } catch (e: Exception) {
            TLogger.error(TAG, e.message)
            callback.error("message", e.message)
        }
    }

    /**
     * Reports the status through the success callback even when it is false, so the page reads the
     * outcome from data, e.g. {"status":false}, rather than from an error.
     */
    fun openResult(status: Boolean, callback: WVCallBackContext) {
        val wvResult = WVResult()
        val data = JSONObject()
        data.put("status", status)
        wvResult.setData(data)
        callback.success(wvResult)
    }
}
