package com.alrivik.chat_native.contentview.markdown

import io.noties.markwon.recycler.opt.ExtCustomBlock

/**
 * A card's place in an answer's markdown: the card type (view type) whose factory shows it and
 * the card id, the sequence of the answer's multi-load item that carries its data.
 */
class QuarkCardBlock(viewType: String, cardId: String) : ExtCustomBlock(viewType) {

    init {
        this.cardId = cardId
    }

    override fun getIdentityId(): Int = cardId.hashCode()
}
