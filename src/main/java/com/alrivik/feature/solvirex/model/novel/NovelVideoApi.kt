/*
 * Fetches novel video details in one batch and refreshes a single video's play URL, using two
 * endpoints. Each public call passes its work to ThreadManager.execute. There, a request method
 * builds a JSON body, calls requestVideoBatch and parses the reply with fastjson. The outcome then
 * goes to the ValueCallback through ThreadManager.runOnUiThread. Every failure reaches the
 * callback as null, so a caller cannot tell an empty input, a rejected reply and a thrown
 * exception apart.
 */
package com.alrivik.feature.solvirex.model.novel

import android.webkit.ValueCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alrivik.feature.solvirex.bean.novel.NovelVideoExchangedUrlResponse
import com.alrivik.feature.solvirex.bean.novel.NovelVideoRequestBody
import com.alrivik.feature.solvirex.bean.novel.NovelVideoResponse
import com.ucweb.common.util.thread.ThreadManager
import com.alrivik.feature.solvirex.model.novel.NovelVideoApiKt.requestVideoBatch
import com.alrivik.feature.solvirex.model.novel.NovelVideoApiKt.safeString

class NovelVideoApi {
    /**
     * Returns at once. Through runFetchVideos, the callback later receives either the parsed
     * response or null.
     */
    fun fetchVideos(videoIds: List<String>, callback: ValueCallback<NovelVideoResponse?>) {
        ThreadManager.execute { runFetchVideos(videoIds, callback) }
    }

    fun exchangeVideoUrl(videoOriId: String, callback: ValueCallback<NovelVideoExchangedUrlResponse?>) {
        ThreadManager.execute { runExchangeUrl(videoOriId, callback) }
    }

    private fun requestVideos(videoOriIds: List<String>): NovelVideoResponse? {
        // An empty id list sends no request and falls through to null.
        if (videoOriIds.isNotEmpty()) {
            val requestBody = NovelVideoRequestBody().apply {
                this.videoOriIds = videoOriIds
            }
            val response = requestVideoBatch(
                JSON.toJSONString(requestBody).toString(),
                "/quark/novel/api/v1/client/video/batchGet"
            )
            if (response.isSuccessful) {
                val apiResponse = JSON.parseObject(
                    safeString(response.string()),
                    NovelVideoResponse::class.java
                )
                // Only a body whose code equals 2000000 counts as success. A reply marked
                // successful that carries any other code still yields null.
                if (apiResponse.code == 2000000) {
                    return apiResponse
                }
            }
        }
        return null
    }

    private fun requestExchangedUrl(videoOriId: String): NovelVideoExchangedUrlResponse? {
        if (videoOriId.isNotEmpty()) {
            // The refresh body is a one-field object built by hand, unlike the batch call, which
            // serialises NovelVideoRequestBody.
            val requestBody = JSONObject().apply {
                put("videoOriId", videoOriId)
            }.toString()
            val response = requestVideoBatch(
                requestBody,
                "/quark/novel/api/v1/client/video/url/refresh"
            )
            if (response.isSuccessful) {
                val apiResponse = JSON.parseObject(
                    safeString(response.string()),
                    NovelVideoExchangedUrlResponse::class.java
                )
                if (apiResponse.code == 2000000) {
                    return apiResponse
                }
            }
        }
        return null
    }

    private fun runFetchVideos(videoOriIds: List<String>, callback: ValueCallback<NovelVideoResponse?>) {
        // Any exception from the request or from parsing is caught here and reported to the
        // callback as null, so it never escapes the worker.
        try {
            val response = requestVideos(videoOriIds)
            ThreadManager.runOnUiThread { postVideosResult(callback, response) }
        } catch (e: Exception) {
            ThreadManager.runOnUiThread { postVideosFailure(callback) }
        }
    }

    private fun runExchangeUrl(videoOriId: String, callback: ValueCallback<NovelVideoExchangedUrlResponse?>) {
        try {
            val response = requestExchangedUrl(videoOriId)
            ThreadManager.runOnUiThread { postExchangeResult(callback, response) }
        } catch (e: Exception) {
            ThreadManager.runOnUiThread { postExchangeFailure(callback) }
        }
    }

    /**
     * The result and failure posters differ only in whether a response is passed. Both hand the
     * value straight to the callback.
     */
    private fun postVideosResult(
        callback: ValueCallback<NovelVideoResponse?>,
        response: NovelVideoResponse?
    ) {
        callback.onReceiveValue(response)
    }

    private fun postVideosFailure(callback: ValueCallback<NovelVideoResponse?>) {
        callback.onReceiveValue(null)
    }

    private fun postExchangeResult(
        callback: ValueCallback<NovelVideoExchangedUrlResponse?>,
        response: NovelVideoExchangedUrlResponse?
    ) {
        callback.onReceiveValue(response)
    }

    private fun postExchangeFailure(callback: ValueCallback<NovelVideoExchangedUrlResponse?>) {
        callback.onReceiveValue(null)
    }
}
