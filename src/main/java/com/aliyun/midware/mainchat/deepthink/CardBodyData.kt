/*
 * Carries one card body's id, done flag, content and optional metadata, with process-wide mutable
 * slots in the companion object.
 */
package com.aliyun.midware.mainchat.deepthink

import io.noties.markwon.core.quark.QuarkMetaData

data class CardBodyData(
    val id: Int,
    val isDone: Boolean,
    val content: String,
    val quarkMetaDataMap: Map<String, QuarkMetaData>?
) {
    /**
     * Only empty content counts as invalid; whitespace-only content passes.
     */
    fun isInValid(): Boolean {
        return content.isEmpty()
    }

    companion object {
        var TEMPLE_CARD_BODY_DATA: CardBodyData? = null
        var DeepThinkCOTContent: CardBodyData? = null
        var DeepThinkDetailTitle: String? = null
    }
}
