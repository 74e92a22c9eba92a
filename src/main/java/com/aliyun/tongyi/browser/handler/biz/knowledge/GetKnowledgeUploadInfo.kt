/*
 * Reports how many files of one knowledge base are still uploading and how many are done, reading
 * both counts from KnowledgeUploadHelper for the kbId the page sends.
 */
package com.aliyun.tongyi.browser.handler.biz.knowledge

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.knowledgebase.KnowledgeUploadHelper

object GetKnowledgeUploadInfo : HandlerInterface {

    private const val TAG = "GetKnowledgeUploadInfo"

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        params: String?,
        callback: WVCallBackContext
    ) {
        try {
            // Any exception from parsing params or reading kbId falls through to the catch below.
            val paramObject = JSON.parseObject(params)
            val kbId = paramObject.getString("kbId")
            TLogger.debug(TAG, "kbId:" + kbId)
            // Both null and empty kbId are rejected before either count is queried.
            if (kbId.isNullOrEmpty()) {
                callback.error("message", "kbId 为空或异常")
                return
            }
            // The two counts come from separate helper calls, so an upload finishing between them
            // can shift one file across both numbers.
            val unfinishedCount = KnowledgeUploadHelper.getUndoneFileSize(kbId)
            val finishedCount = KnowledgeUploadHelper.getDoneFileSize(kbId)
            val jsonObject = JSONObject()
            jsonObject.put("unfinishedCount", unfinishedCount)
            jsonObject.put("finishedCount", finishedCount)
            // For example, three pending and five finished files give
            // {"unfinishedCount":3,"finishedCount":5}.
            callback.success(jsonObject.toJSONString())
        } catch (e: Exception) {
            // The exception text is both logged and sent to the page under the key "message".
            TLogger.error(TAG, e.message)
            callback.error("message", e.message)
        }
    }
}
