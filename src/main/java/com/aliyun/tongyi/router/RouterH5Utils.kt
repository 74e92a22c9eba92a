/*
 * Builds the URL strings that open H5 pages: document details, generation task details, video
 * playback, reading, knowledge bases and tabs of a personal space page. Private fields join
 * NetworkConst hosts with fixed paths once, when the object is first used. Most public builders
 * then append their own query string to one of those bases. Most builders interpolate arguments
 * straight into the query. The video builder instead serializes a fastjson payload and URL-encodes
 * it as a single param. The object holds no mutable state, so its methods can be called in any
 * order.
 */
package com.aliyun.tongyi.router

import android.net.Uri
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.setting.SettingConst
import java.net.URLEncoder

object RouterH5Utils {
    private const val TAG = "RouterH5Utils"
    private val ASYNC_HALF_PAGE_URL =
        NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid-chat/async-half-page"

    private val DETAIL_URL =
        NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi/tongyi-hybrid/detail"

    private val READING_URL =
        NetworkConst.BASE_PC_V2_URL + "/zhiwen/qianwen/reading"

    private val DOC_DETAIL_URL =
        NetworkConst.BASE_PC_V2_DIRECT_URL + "/page/doc-next/detail"

    private val SPACE_URL =
        NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-assets/space"

    /**
     * This base already carries a query string, which is why buildKnowledgeBaseUrl continues it
     * with & rather than ?.
     */
    private val OFFICIAL_KNOWLEDGE_URL =
        NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-repository-base/knowledge-base/officialKnowledge?hideNavBar=true&inFullScreen=1"

    /**
     * Uri.Builder percent-encodes the tab and joins it with ? or &, whichever MY_SPACE_URL needs.
     * For example, "note" adds tab=note, while null or empty leaves the base query unchanged.
     */
    private fun buildMySpaceUrl(tab: String?): String {
        val baseUri = Uri.parse(SettingConst.MY_SPACE_URL)
        val builder = baseUri.buildUpon()
        if (!tab.isNullOrEmpty()) {
            builder.appendQueryParameter("tab", tab)
        }
        return builder.toString()
    }

    fun getNoteUrl(): String {
        return buildMySpaceUrl("note")
    }

    /**
     * Arguments go into the query verbatim, so callers must pass values that are already safe
     * inside a URL.
     */
    fun buildDocDetailUrl(sessionId: String, fileId: String, tab: String): String {
        return "$DOC_DETAIL_URL?sessionId=$sessionId&currentFileId=$fileId&inFullScreen=1&tab=$tab"
    }

    /**
     * Wraps one poster/url pair in a videos array inside a fixed payload for the video-view
     * plugin, with autoplay and mute off, and ties it to the chat message through messageData.
     */
    fun buildVideoViewUrl(sessionId: String, msgId: String, imgUrl: String, videoUrl: String): String {
        val videos = JSONArray().apply {
            add(JSONObject().apply {
                put("poster", imgUrl)
                put("url", videoUrl)
            })
        }
        val finalJson = JSONObject().apply {
            put("code","tongyi-plugin-video-view")
            put("config", JSONObject().apply {
                put("pha", false)
                put("header", false)
                put("presetBgColor", "#000000")
            })
            put("data", JSONObject().apply {
                put("mute", false)
                put("autoplay", false)
                put("actions", JSONArray())
                put("videos", videos)
                put("images", JSONArray())
                put("showFooter", false)
                put("taskId", "")
                put("status", 2)
                put("templateType", "")
            })
            put("event", JSONObject())
            put("agentInfo", JSONObject().apply {
                put("agentId", "")
            })
            put("messageData", JSONObject().apply {
                put("sessionId", sessionId)
                put("messageId", msgId)
            })
            put("eventString", JSONObject())
        }
        // The whole JSON is URL-encoded as UTF-8 so it travels as one param value, and its braces,
        // quotes or ampersands cannot split the query.
        val encodeParam = URLEncoder.encode(finalJson.toString(), "UTF-8")
        // The colour is written as %23 because a raw # would start the URL fragment and cut off
        // everything after it.
        val url =
            "$ASYNC_HALF_PAGE_URL?param=$encodeParam&hideNavBar=true&inFullScreen=1&audioPlayerControl=2&presetBgColor=%23000000"
        return url
    }

    fun buildWanxUrl(
        resourceUrl: String?,
        taskId: String?,
        code: String?,
        taskType: String?,
        activeIndex: Int?,
        source: String?
    ): String {
        // A null or empty source falls back to mainchat_publish, the same default
        // buildTaskDetailUrl uses.
        val sourceFrom = source?.takeIf { it.isNotEmpty() } ?: "mainchat_publish"
        // If any of taskId, code or taskType is missing, the page is addressed by the encoded
        // resourceUrl instead, and a null resourceUrl becomes an empty value.
        if (taskId.isNullOrEmpty() || code.isNullOrEmpty() || taskType.isNullOrEmpty()) {
            //提供resourceUrl的兜底参数
            val realResourceUrl = URLEncoder.encode(resourceUrl ?: "", "UTF-8") ?: ""
            return "$DETAIL_URL?source=wanx&resourceUrl=$realResourceUrl&hideNavBar=true&inFullScreen=1&source_from=$sourceFrom"
        }
        // activeIndex is optional: 3 appends &activeIndex=3 at the end, while null appends
        // nothing.
        val index = activeIndex?.let { "&activeIndex=$it" } ?: ""
        return "$DETAIL_URL?source=wanx&taskId=$taskId&hideNavBar=true&inFullScreen=1&source_from=$sourceFrom&newPage=1&code=$code&taskType=$taskType$index"
    }

    fun buildTaskDetailUrl(
        videoTaskId: String,
        source: String,
        code: String?,
        taskType: String?,
        agentId: String?,
        sourceFromParam: String?
    ): String {
        val sourceFrom = sourceFromParam?.takeIf { it.isNotEmpty() } ?: "mainchat_publish"
        // There are three shapes: without code or taskType only the task is named; with both,
        // newPage=1, code and taskType are added, plus agentId when it is non-empty.
        if (code.isNullOrEmpty() || taskType.isNullOrEmpty()) {
            return "$DETAIL_URL?source=$source&taskId=$videoTaskId&hideNavBar=true&inFullScreen=1&source_from=$sourceFrom"
        }
        if (!agentId.isNullOrEmpty()) {
            return "$DETAIL_URL?source=$source&taskId=$videoTaskId&hideNavBar=true&inFullScreen=1&source_from=$sourceFrom&newPage=1&code=$code&taskType=$taskType&agentId=$agentId"
        }
        return "$DETAIL_URL?source=$source&taskId=$videoTaskId&hideNavBar=true&inFullScreen=1&source_from=$sourceFrom&newPage=1&code=$code&taskType=$taskType"
    }

    fun buildDocResourceUrl(sessionId: String, fileId: String, tab: String, isResource: Boolean): String {
        // The same id is sent as resourceId for resources and as currentFileId otherwise, so false
        // yields exactly the buildDocDetailUrl result.
        if (isResource) {
            return "$DOC_DETAIL_URL?sessionId=$sessionId&resourceId=$fileId&inFullScreen=1&tab=$tab"
        }
        return "$DOC_DETAIL_URL?sessionId=$sessionId&currentFileId=$fileId&inFullScreen=1&tab=$tab"
    }

    fun getPptUrl(): String {
        return buildMySpaceUrl("PPT")
    }

    fun buildKnowledgeBaseUrl(kbId: String): String {
        return "$OFFICIAL_KNOWLEDGE_URL&kbId=$kbId"
    }

    fun buildReadingUrl(docId: String, sessionId: String, msgId: String): String {
        return "$READING_URL?currentDocId=$docId&sessionId=$sessionId&msgId=$msgId&inFullScreen=1"
    }

    /**
     * Unlike the other space tabs, this returns a fixed string rather than one built from
     * MY_SPACE_URL.
     */
    fun getAudioMeetingUrl(): String {
        return "http://u.app.example?qk_biz=user_center&qk_module=my_space&qk_params=%7B%22tab%22%3A%22audio%22%2C%22sub_tab%22%3A%22audio_meeting%22%7D"
    }

    fun getSpeedReadingUrl(): String {
        return buildMySpaceUrl("audio_video_speed_reading")
    }
}
