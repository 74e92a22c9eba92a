package com.alrivik.chat_native.contentview.markdown

import com.alrivik.ui.resource.ResHelper

/** The spacing of an answer's markdown blocks and cards, in pixels. */
class MarkdownConfig private constructor() {

    /** The space below a card, before the next block. */
    val cardBottomPadding: Int
        get() = ResHelper.dpToPxI(12f)

    /** The space beside a card, at its start and end. */
    val cardHorizontalMargin: Int
        get() = ResHelper.dpToPxI(16f)

    /** The space below a card placed with margins. */
    val cardBottomMargin: Int
        get() = cardBottomPadding

    /** The space between two blocks. */
    val blockSpacing: Int
        get() = ResHelper.dpToPxI(8f)

    companion object {
        @JvmStatic
        val instance: MarkdownConfig = MarkdownConfig()
    }
}
