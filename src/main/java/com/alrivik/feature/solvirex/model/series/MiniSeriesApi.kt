/*
 * Fetches mini-series feed, detail, play URL and interaction data on a background thread and
 * delivers the parsed response, or null on failure, to a ValueCallback on the UI thread. Each
 * public method wraps a private request method that builds a JSON body and passes it to
 * postRequest. postRequest turns the body into a URL and payload via makeUrlPair, posts it,
 * decrypts the reply and parses it with fastjson. Feed calls share sessionId: a first load stores
 * the session id from the reply, and later feed calls send it back.
 */
package com.alrivik.feature.solvirex.model.series

import android.util.Log
import android.webkit.ValueCallback
import com.alibaba.fastjson.JSON
import com.uc.base.net.unet.quick.Http
import com.uc.sdk.cms.ut.UtdidUtil
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.solvirex.QkVFULog
import com.alrivik.feature.solvirex.bean.series.MiniSeriesDetailResponse
import com.alrivik.feature.solvirex.bean.series.MiniSeriesFeedResponse
import com.alrivik.feature.solvirex.bean.series.MiniSeriesPlayUrlResponse
import com.alrivik.feature.solvirex.bean.series.MiniSeriesResponse
import com.alrivik.feature.solvirex.model.series.MiniSeriesApiKt.decrypt
import com.alrivik.feature.solvirex.model.series.MiniSeriesApiKt.getBaseHost
import com.alrivik.feature.solvirex.model.series.MiniSeriesApiKt.makeUrlPair
import com.alrivik.feature.solvirex.stat.MiniSeriesStatHelper
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.thread.ThreadManager
import org.json.JSONObject

class MiniSeriesApi {


    /**
     * Empty until a first-load feed reply arrives, and while empty, feed requests omit session_id.
     * It is written on the worker thread in requestFeedEpisodes.
     */
    private var sessionId: String = ""

    /**
     * 获取短剧剧集列表数据
     */
    fun getSerialDetail(
        seriesId: String, playStart: Int, playSize: Int,
        callback: ValueCallback<MiniSeriesDetailResponse?>
    ){
        // The callback gets null both when the request throws and when postRequest returns null
        // for a failed HTTP status, so callers cannot tell these cases apart.
        ThreadManager.execute {
            try {
                val result = requestSerialDetail(seriesId, playStart, playSize)
                ThreadManager.runOnUiThread {callback.onReceiveValue(result)}
            } catch (e: Exception) {
                Log.e(tag, "getSerialDetail error: ", e)
                ThreadManager.runOnUiThread {callback.onReceiveValue(null)}
            }
        }
    }

    /**
     * 加载更多
     */
    fun loadMoreFeedEpisodes(callback: ValueCallback<MiniSeriesFeedResponse?>) {
        // Refresh action 2 marks a load-more. It sends no insert ids and sends the stored
        // sessionId without replacing it.
        loadFeedEpisodes(2, callback, "", "")
    }

    /**
     * 合并互动数据，未登录时直接回调 null
     */
    fun getInteractData(callback: ValueCallback<MiniSeriesResponse?>){
        // When not logged in, the callback runs at once on the calling thread instead of being
        // posted to the UI thread.
        if (!AccountManager.getInstance().isLogin){
            callback.onReceiveValue(null)
            return
        }
        ThreadManager.execute {
            try {
                val result = requestInteractData()
                ThreadManager.runOnUiThread {callback.onReceiveValue(result)}
            } catch (e: Exception) {
                Log.e(tag, "mergeInteractData error: ", e)
                ThreadManager.runOnUiThread {callback.onReceiveValue(null)}
            }
        }
    }

    /**
     * 首刷
     */
    fun getFeedEpisodes(
        callback: ValueCallback<MiniSeriesFeedResponse?>,
        seriesId: String = "", episodeId: String = ""
    ) {
        // Refresh action 1 marks a first load, and the reply's session id replaces sessionId.
        loadFeedEpisodes(1, callback, seriesId, episodeId)
    }

    /**
     * 获取视频url
     */
    fun getPlayUrl(
        umsId: String,
        seriesId: String,
        episodeId: String,
        callback: ValueCallback<MiniSeriesPlayUrlResponse?>
    ) {
        ThreadManager.execute {
            try {
                val result = requestPlayUrl(umsId, seriesId, episodeId)
                ThreadManager.runOnUiThread {callback.onReceiveValue(result)}
            } catch (e: Exception) {
                Log.e(tag, "getPlayUrl error: ", e)
                ThreadManager.runOnUiThread {callback.onReceiveValue(null)}
            }
        }
    }

    private fun loadFeedEpisodes(refreshAction: Int, callback: ValueCallback<MiniSeriesFeedResponse?>, seriesId: String = "", episodeId: String = ""){
        ThreadManager.execute {
            try {
                val result = requestFeedEpisodes(refreshAction, seriesId, episodeId)
                ThreadManager.runOnUiThread {callback.onReceiveValue(result)}
            } catch (e: Exception) {
                Log.e(tag, "getFeedEpisodes error: ", e)
                ThreadManager.runOnUiThread {callback.onReceiveValue(null)}
            }
        }
    }

    private fun requestFeedEpisodes(refreshAction: Int, seriesId: String, episodeId: String): MiniSeriesFeedResponse? {
        val params = JSONObject().apply {
            put("refresh_action", refreshAction)
            // Empty ids are left out rather than sent as empty strings, so getFeedEpisodes(cb)
            // with no stored session sends only {"refresh_action":1}.
            if (seriesId.isNotEmpty()){
                put("insert_series_id", seriesId)
            }
            if (episodeId.isNotEmpty()){
                put("insert_episode_id", episodeId)
            }
            if (sessionId.isNotEmpty()){
                put("session_id", sessionId)
            }
        }
        val api = "/api/v1/client/feed/episode"
        // A null reply returns before the session id or items are touched.
        val response = postRequest<MiniSeriesFeedResponse>(params, api)?:return null
        // 首刷时更新会话 id
        if (refreshAction == 1){
            sessionId = response.data.sessionId
        }
        // Each item parses its content object here, on the worker thread, before the callback sees
        // it.
        response.data.items.forEach {
            it.parseContentObj()
        }
        return response
    }

    private fun requestPlayUrl(umsId: String, seriesId: String, episodeId: String): MiniSeriesPlayUrlResponse? {
        val params = JSONObject().apply {
            put("ums_id", umsId)
            put("series_id", seriesId)
            put("episode_id", episodeId)
        }
        val api = "/api/v1/client/play/url"
        return postRequest(params, api)
    }

    private fun requestSerialDetail(seriesId: String, playStart: Int, playSize: Int): MiniSeriesDetailResponse? {
        val params = JSONObject().apply {
            put("series_id", seriesId)
            put("play_start", playStart)
            put("play_size", playSize)
        }
        val api = "/api/v1/client/series/detail"
        val response = postRequest<MiniSeriesDetailResponse>(params, api)?:return null
        response.data.items.forEach {
            it.parseContentObj()
        }
        return response
    }

    private fun requestInteractData(): MiniSeriesResponse? {
        val params = JSONObject().apply {
            // requestInteractData is only reached after the login check in getInteractData.
            put("utdid", UtdidUtil.getUtdidSafely())
            put("ucid", AccountManager.getInstance().uid)
        }
        val api = "/api/v1/client/interact/merge"
        return postRequest(params, api)
    }

    /**
     * Inline and reified so T::class.java is available to fastjson. The bound on
     * MiniSeriesResponse lets status, msg, traceId and metadata be logged.
     */
    private inline fun <reified T : MiniSeriesResponse> postRequest(
        params: JSONObject, api: String
    ): T? {
        val content = params.toString()
        // Index 0 of the result is the full URL and index 1 is the body to post.
        val urlData = makeUrlPair(content, getBaseHost(), api)
        val url = urlData[0]
        val requestData = urlData[1]
        val request = Http.post(url, requestData.toByteArray())
        request.contentType("application/json")
        val utdid = URLUtil.getParamValue(url, "ut")
        // The ut query parameter of the built URL is checked. If it is missing, empty or equal to
        // either fixed value, both utdid sources are logged and reported to stats, but the request
        // is still sent.
        if (utdid.isNullOrEmpty() || utdid == "ffffffffffffffffffffffff" || utdid == "0"){
            val utdid1 = UtdidUtil.getUtdidSafely()
            val utdid2 = UUIDProvider.getUtdid()
            QkVFULog.b("MiniSeriesApi", "utdid is invalid, path: $api, url: $url, args: $params, utdid1: $utdid1, utdid2: $utdid2")
            MiniSeriesStatHelper.statUtdidError2(mutableMapOf(
                "ms_utdid" to utdid,
                "ms_utdid1" to utdid1,
                "ms_utdid2" to utdid2,
                "ms_path" to api,
                "ms_url" to url,
                "ms_args" to params.toString()
            ))
        }
        val response = request.execute()
        // Only a successful status yields a body. It is decrypted before parsing, and a decrypt or
        // parse exception propagates to the public method's catch.
        return if (response.isSuccessful) {
            val data = response.string()
            val decrypted = decrypt(data)
            JSON.parseObject(decrypted, T::class.java).also {
                Log.d(tag,
                    "post request to ${getBaseHost()}$api, result: ${it.status}, ${it.msg}, trace id: ${it.traceId}, request id: ${it.metadata.reqId}")
            }
        } else {
            // A failed status returns null without throwing, so the public method passes null to
            // its callback.
            Log.d(tag, "post request to $api, failed status code: ${response.statusCode()}" )
            null
        }
    }

    companion object{
        private const val tag = "MiniSeriesApi"
    }
}
