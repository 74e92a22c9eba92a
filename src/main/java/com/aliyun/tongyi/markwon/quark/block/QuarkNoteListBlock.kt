/*
 * Declares a block registered under the tag recommend_note_list whose metadata is typed as
 * MetaData, which holds an intro string and a list of Note entries; each Note can be turned into
 * an MDNoteListItemData.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import com.aliyun.tongyi.markwon.quark.iquark.MDNoteListItemData
import io.noties.markwon.core.quark.QuarkMetaData

class QuarkNoteListBlock(metaData: QuarkMetaData) :
    BaseQuarkBlock<QuarkNoteListBlock.MetaData>(tag, metaData, MetaData::class.java) {

    companion object {
        const val tag = "recommend_note_list"
    }

    @Keep
    data class MetaData(
        var list: List<Note> = listOf(),
        var intro: String = "",
    )

    @Keep
    data class Note(
        var avatar_src: String = "",
        var src: String = "",
        var publish_time: String = "",
        var thumbnail_rate: String = "",
        var footer_text: String = "",
        var title: String = "",
        var avatar_text: String = "",
        var url: String = "",
        var hide_avatar: Boolean = false
    ) {

        /**
         * Passes the fields by position, fills the unused slots with null and fixes the item kind
         * to "note"; publish_time, thumbnail_rate and footer_text are not carried over.
         */
        fun toMDNoteListItemDate(): MDNoteListItemData {
            return MDNoteListItemData(
                null, null, avatar_text, null, null, avatar_src, title, url, src, null, null,
                "note", hide_avatar
            )
        }
    }
}
