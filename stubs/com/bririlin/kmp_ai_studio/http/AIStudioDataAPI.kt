package com.bririlin.kmp_ai_studio.http

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.data.BGMInfoVO

/**
 * Stand-in for the AI studio KMP library's data API. Its server (the AI studio's note lists) can't
 * be reached here, so each request answers the library's failure: code -1 and no data.
 */
object AIStudioDataAPI {
    class NoteList(val list: List<ASHomeIdeaTemplateData>?)

    class NoteListResponse(val code: Int, val msg: String?, val noteListData: NoteList?)

    /** The notes of a category (type), by ids or by page; the server can't be reached, so it fails. */
    suspend fun requestNoteList(type: String?, tag: String?, ids: String?, cursor: String?, time: Long,
                                size: Int): NoteListResponse {
        return NoteListResponse(-1, "AI studio server unreachable", null)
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
    suspend fun fetchNoteList(location: String, vid: String?, ps: Int): NoteListResponse {
        return NoteListResponse(-1, "AI studio server unreachable", null)
    }
}
