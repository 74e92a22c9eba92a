package com.bririlin.kmp_ai_studio.http

import com.alrivik.business.us.cd.CDParamsService
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.kmp_ai_studio.http.data.ChannelListResponse
import com.bririlin.kmp_ai_studio.http.data.NoteList
import com.bririlin.kmp_ai_studio.http.data.SpaceListResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException
import com.bririlin.kmp_ai_studio.http.data.BGMInfoVO

/**
 * Stand-in for the AI studio KMP library's data API. The home's note list by category
 * (requestNoteList) answers the library's failure: code -1 and no data. The profile's lists (the
 * space list of creations, a user's notes, the liked and used templates) are GET requests over the
 * app's shared client to the host of the cloud parameter "ai_studio_api_host", answered with
 * {"code", "msg", "data"}; an HTTP failure or an answer that is no JSON throws. Publishing a note
 * and the note list around a note answer the failure too.
 */
object AIStudioDataAPI {
    private const val PATH_SPACE_LIST = "/api/ai_studio/space/list"
    private const val PATH_NOTE_LIST = "/api/ai_studio/note/list"
    private const val PATH_LIKED_TEMPLATES = "/api/ai_studio/template/liked"
    private const val PATH_USED_TEMPLATES = "/api/ai_studio/template/used"

    private val gson = Gson()

    private val host: String
        get() = CDParamsService.getInstance().getParamValue("ai_studio_api_host", "https://ai-studio.app.example")

    /** The notes of a category (type), by ids or by page; the server can't be reached, so it fails. */
    suspend fun requestNoteList(type: String?, tag: String?, ids: String?, cursor: String?, time: Long,
                                size: Int): NoteList {
        return NoteList(-1, "AI studio server unreachable")
    }

    /** A page of the caller's creations (the space list) of one tab, from [cursor] (0: the first page). */
    suspend fun getSpaceList(adsTabType: String, cursor: Long, pageSize: Int, browserId: String,
                             needAdsPoint: Boolean): SpaceListResponse =
        get(PATH_SPACE_LIST, mapOf("ads_tab_type" to adsTabType, "cursor" to cursor.toString(),
            "page_size" to pageSize.toString(), "browser_id" to browserId, "need_ads_point" to needAdsPoint.toString()))

    /** The user's space list item of one generation record ([recordId]) of a [business]. */
    suspend fun querySpaceList(uid: String, business: String, recordId: String): SpaceListResponse =
        get(PATH_SPACE_LIST, mapOf("uid" to uid, "business" to business, "record_id" to recordId))

    /** A page of a user's notes in a channel, after the note of [lastNoteId] (null: the first page). */
    suspend fun getNoteList(channelId: String, token: String, lastNoteId: Long?, pageSize: Int)
            : NoteList =
        get(PATH_NOTE_LIST, mapOf("channel_id" to channelId, "user_id" to token,
            "last_note_id" to lastNoteId?.toString(), "page_size" to pageSize.toString()))

    /** A page of the templates a user liked, from the offset [start]. */
    suspend fun getLikedTemplates(urlFrom: String, mobile: String, start: Long, size: Int): ChannelListResponse =
        get(PATH_LIKED_TEMPLATES, mapOf("from" to urlFrom, "user_id" to mobile, "start" to start.toString(),
            "size" to size.toString()))

    /** A page of the templates the signed-in user used, after [lastTemplateId] (null: the first page). */
    suspend fun getUsedTemplates(pageSize: Int, lastTemplateId: Long?): ChannelListResponse =
        get(PATH_USED_TEMPLATES, mapOf("page_size" to pageSize.toString(), "last_template_id" to lastTemplateId?.toString()))

    private suspend inline fun <reified T> get(path: String, query: Map<String, String?>): T = withContext(Dispatchers.IO) {
        val url = (host.trimEnd('/') + path).toHttpUrl().newBuilder()
        query.forEach { (name, value) -> if (value != null) url.addQueryParameter(name, value) }
        OkHttpProvider.defaultClient.newCall(Request.Builder().url(url.build()).get().build()).execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) throw IOException("AI studio $path: HTTP ${response.code}")
            gson.fromJson(text, T::class.java) ?: throw IOException("AI studio $path: empty answer")
        }
    }

    /** A published note: its id. */
    class PublishNote(val noteId: String?)

    class PublishResponse(val code: Int, val msg: String?, val publishData: PublishNote?)

    /** Publishes a generation's media as a note; the server can't be reached, so it fails. */
    suspend fun publishNote(taskId: String, coverUrl: String, adOnlineFlag: Int, adRelationFlag: Int,
                            isPublicOnline: Boolean, isPublicFans: Boolean, publishStructure: String, pQuaid: String,
                            spread: Int, aigcMap: List<String>, datas: List<Map<String, Any>>, aigcLabel: List<String>,
                            musicFlag: Int?, musicInfo: BGMInfoVO?): PublishResponse {
        return PublishResponse(-1, "AI studio server unreachable", null)
    }

    /** The notes of a list location around a note (vid), a page of ps; the server can't be reached, so it fails. */
    suspend fun fetchNoteList(location: String, vid: String?, ps: Int): NoteList {
        return NoteList(-1, "AI studio server unreachable")
    }
}
