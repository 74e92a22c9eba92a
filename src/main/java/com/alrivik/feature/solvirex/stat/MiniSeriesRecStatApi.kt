/*
 * Collects mini-series video play events and reports them as JSON logs to a client-event endpoint.
 * addEpisodeEvent and addFeedEvent queue events in videoEvents. finishEvent then matches one by
 * play URL, turns its cumulative play time into an increment using episodePlayDurations, and posts
 * it. reportEpisode and reportFeed post at once with zero duration. Each post runs on a
 * ThreadManager worker through statVideoEvent, which catches and logs any exception. The two
 * schedule methods reset duration baselines on the main looper two seconds later, and
 * scheduleClearPending also unregisters this instance from MiniSeriesRecStatHelper.
 */
package com.alrivik.feature.solvirex.stat

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeriesContent
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.thread.ThreadManager

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

import com.uc.base.net.unet.quick.Http
import com.alrivik.feature.solvirex.stat.MiniSeriesRecStatApiKt.getClientEventUrl

class MiniSeriesRecStatApi {

    /**
     * Pending events awaiting finishEvent; several may share a URL, and the earliest added is
     * matched first.
     */
    private val videoEvents = mutableListOf<VideoEvent>()

    /**
     * Last cumulative play time per episode content, used as the baseline for the next increment;
     * lookup relies on the content object's equals and hashCode.
     */
    private val episodePlayDurations = mutableMapOf<MiniSeriesContent, Long>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the first pending event whose play URL is non-empty and equals data["a_url"], or
     * null; events with empty URLs are skipped, so a missing a_url never matches.
     */
    fun findEvent(data: HashMap<String, String>): VideoEvent? {
        for (videoEvent in videoEvents) {
            if (videoEvent.article?.playInfo?.url.isNullOrEmpty()) continue
            val event = if (videoEvent.article?.playInfo?.url == data["a_url"]) videoEvent else null
            return event ?: continue
        }
        return null
    }

    fun finishEvent(data: HashMap<String, String>) {
        // The event leaves the queue before the content check, so an event without a content
        // object is dropped unreported.
        val event = findEvent(data) ?: return
        videoEvents.remove(event)
        val content = event.article?.contentObj ?: return
        // The reported play duration is cumulative per episode; only the increment is sent.
        val lastDuration = episodePlayDurations[content] ?: 0L
        // A missing an_play_dur counts as 0, and a non-numeric one throws to the caller; e.g.
        // baseline 30000 and reported 45000 store 45000 and send 15000, while a report below the
        // baseline sends a negative value.
        val duration = data["an_play_dur"]?.toLong() ?: 0L
        episodePlayDurations[content] = duration
        event.playDuration = duration - lastDuration
        val article = event.article
        // article cannot be null here because contentObj was just read from it.
        postStatVideoEvent(event.retryCount, event.scene, event.source, event.playDuration, article!!, event.createTime)
    }

    fun addEpisodeEvent(source: String, article: MiniSeriesArticle) {
        videoEvents.add(VideoEvent().apply {
            // Queued events carry ac 1, while the immediate report methods send 20.
            this.retryCount = 1
            this.scene = "episode"
            this.source = source
            this.article = article
        })
    }

    fun addFeedEvent(article: MiniSeriesArticle) {
        videoEvents.add(VideoEvent().apply {
            this.retryCount = 1
            this.scene = "feed"
            this.article = article
        })
    }

    fun scheduleRemoveDuration(article: MiniSeriesArticle) {
        // Runs on the main thread after 2000 ms and forgets this content's baseline, so its next
        // finishEvent sends the whole reported duration.
        mainHandler.postDelayed({
            removeEpisodeDuration(this, article)
        }, 2_000)
    }

    fun scheduleClearPending() {
        // After 2000 ms on the main thread, drops every baseline and detaches this instance from
        // the helper.
        mainHandler.postDelayed({
            clearPendingDurations(this)
        }, 2_000)
    }

    fun reportEpisode(source: String, article: MiniSeriesArticle) {
        // Sent immediately with duration 0, so is_true_time goes out as 0.
        postStatVideoEvent(20, "episode", source, 0, article, System.currentTimeMillis())
    }

    fun reportFeed(article: MiniSeriesArticle) {
        // Feed reports have no caller-supplied source and use "unknown".
        postStatVideoEvent(20, "feed", "unknown", 0, article, System.currentTimeMillis())
    }

    private fun postStatVideoEvent(
        retryCount: Int,
        scene: String,
        source: String,
        duration: Long,
        article: MiniSeriesArticle,
        time: Long,
    ) {
        // Moves the blocking HTTP call off the caller's thread; the caller returns at once.
        ThreadManager.execute {
            statVideoEvent(this, retryCount, scene, source, duration, article, time)
        }
    }

    private fun doStatVideoEvent2(
        retryCount: Int,
        scene: String,
        source: String,
        duration: Long,
        article: MiniSeriesArticle,
        time: Long,
    ) {
        // The body is {"logs":[statInfo]}, and contentInfo is embedded as a serialized string, not
        // a nested object.
        val statInfo = JSONObject()
        statInfo.put("ac", retryCount)
        statInfo.put("tm", time)
        // With no content object, nothing is built or sent.
        val content = article.contentObj ?: return
        // The episode scene omits recoid, itemId, item_type and, below, sessionId.
        if ("episode" != scene) {
            statInfo.put("recoid", content.episode.recoid)
            statInfo.put("itemId", content.episode.itemId)
            statInfo.put("item_type", content.episode.itemType)
        }
        statInfo.put("duration", duration)
        // An empty channel id falls back to "500"; the same cid is sent in both body and query.
        val cid = content.episode.channelId.takeIf { it.isNotEmpty() } ?: "500"
        statInfo.put("cid", cid)
        statInfo.put("source", source)
        statInfo.put("scene", scene)
        statInfo.put("auto", 1)
        val contentInfo = JSONObject()
        contentInfo.put("videoId", content.episode.umsId)
        contentInfo.put("contentId", article.episodeInfo.episodeId)
        contentInfo.put("episodeNo", content.episode.episodeNo)
        if ("episode" != scene) {
            contentInfo.put("sessionId", content.episode.sessionId)
        }
        // Only a positive duration is flagged 1.
        contentInfo.put("is_true_time", if (duration <= 0) 0 else 1)
        statInfo.put("content", contentInfo.toString())
        val array = JSONArray()
        array.put(statInfo)
        val jo = JSONObject()
        jo.put("logs", array)
        val url = UcParamExpandUtil.expandUcParams(getClientEventUrl())
        val queryUrl = URLUtil.addParam(
            URLUtil.addParam(
            URLUtil.addParam(
            URLUtil.addParam(
            URLUtil.addParam(url, "uc_param_str", "dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckpgixsnx"),
            "app", "quark"),
            "cid", cid),
            "is_login", if (AccountManager.getInstance().isLogin) "1" else "0"),
            "show_type", "1"
        )
        val params = jo.toString().toByteArray()
        // Synchronous request, so it runs only from the worker thread started by
        // postStatVideoEvent.
        val response = Http.post(queryUrl, params).execute()
        if (response.isSuccessful) {
            // The outcome is only logged; no path retries, and status 0 means success.
            val entity = JSON.parseObject(response.string(), MiniSeriesRecStatResponse::class.java)
            if (entity.status == 0) {
                Log.d(TAG, "doStatVideoEvent() succeed: scene = $scene, source = $source, duration = $duration, article: ${content.series.name}-${content.episode.episodeNo}, result: ${entity.status}, ${entity.message}, reqId: ${entity.reqId}")
            } else {
                Log.d(TAG, "doStatVideoEvent() response failed: scene = $scene, source = $source, duration = $duration, article: ${content.series.name}-${content.episode.episodeNo}, result: ${entity.status}, ${entity.message}, reqId: ${entity.reqId}")
            }
        } else {
            Log.e(TAG, "doStatVideoEvent() http failed: scene = $scene, source = $source, duration = $duration, article: ${content.series.name}-${content.episode.episodeNo}, code: ${response.statusCode()}, msg: ${response.string()}")
        }
    }

    companion object {

        private const val TAG = "MiniSeriesRecStatApi"

        /**
         * Catches every Exception from building, sending or parsing, so failures end as a log
         * line.
         */
        private fun statVideoEvent(
            api: MiniSeriesRecStatApi,
            retryCount: Int,
            scene: String,
            source: String,
            duration: Long,
            article: MiniSeriesArticle,
            time: Long,
        ) {
            try {
                api.doStatVideoEvent2(retryCount, scene, source, duration, article, time)
            } catch (e: Exception) {
                Log.e(TAG, "statVideoEvent error: ", e)
            }
        }

        private fun removeEpisodeDuration(api: MiniSeriesRecStatApi, article: MiniSeriesArticle) {
            val content = article.contentObj ?: return
            api.episodePlayDurations.remove(content)
        }

        private fun clearPendingDurations(api: MiniSeriesRecStatApi) {
            // After removal, finishMatchingEvent no longer routes to this instance, even for
            // events still queued in it.
            api.episodePlayDurations.clear()
            MiniSeriesRecStatHelper.removeApi(api)
        }
    }

}
