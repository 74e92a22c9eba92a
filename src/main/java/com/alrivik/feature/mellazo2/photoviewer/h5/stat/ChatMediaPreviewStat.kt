package com.alrivik.feature.mellazo2.photoviewer.h5.stat

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The chat's media preview events: a user's action ("点赞", "点踩" ...) on a generated item of a chat message. */
object ChatMediaPreviewStat {
    private const val PAGE_NAME = "page_chat_media_preview"

    @JvmStatic
    fun statParticipate(parentRecordId: String, parentId: String, action: String) {
        val args = hashMapOf("record_id" to parentRecordId, "message_id" to parentId, "action" to action)
        StatAgent.statControlEvent(
            UtControlEvent.create(PAGE_NAME, "participate_click", Spm.create("chat_media_preview", "0", "participate")), args)
    }
}
