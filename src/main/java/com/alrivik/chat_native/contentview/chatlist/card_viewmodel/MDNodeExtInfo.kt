/*
 * Holds mutable per-node display options: title, copy text, count, payload, and expand, select and
 * highlight flags.
 */
package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

class MDNodeExtInfo(
    var title: String?,
    var copyable: Boolean,
    var copyContent: String,
    var count: Int?,
    var payload: Any?,
    var expanded: Boolean,
    var selectable: Boolean = false,
    var highlighted: Boolean = false
) {
    companion object {
        /**
         * Each read builds a fresh instance that is copyable and otherwise empty.
         */
        val default: MDNodeExtInfo
            get() = MDNodeExtInfo(
                null, true, "", null, null, false
            )
    }
}
