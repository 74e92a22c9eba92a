package com.bririlin.kmp_ai_studio.http

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData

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
}
