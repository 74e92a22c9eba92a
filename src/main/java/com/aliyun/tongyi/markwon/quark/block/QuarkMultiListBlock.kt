/*
 * Declares the Quark block for the fixed tag "video_note_list", whose payload MetaData holds note
 * list items and an intro.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import com.aliyun.tongyi.markwon.quark.iquark.MDNoteListItemData

import io.noties.markwon.core.quark.QuarkMetaData

class QuarkMultiListBlock(metaData: QuarkMetaData) :
    BaseQuarkBlock<QuarkMultiListBlock.MetaData>(
        "video_note_list",
        metaData,
        QuarkMultiListBlock.MetaData::class.java
    ) {
    companion object {
        /**
         * Same literal as the constructor passes to BaseQuarkBlock, so change both together.
         */
        public const val tag = "video_note_list"
    }

    @Keep
    data class MetaData(
        var list: List<MDNoteListItemData> = emptyList(),
        var intro: String = ""
    )
}
