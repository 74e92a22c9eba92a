/*
 * Ties the RecommendNote card kind to its holder and to a model built for each multi-load item.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

/** The recommended notes card: its model reads the notes, MDRecommendNoteCardHolder shows the first two. */
class MDRecommendNoteCardHolderFactory : ChatCardEntryHolderFactory<MDRecommendNoteCardViewModel>() {
    override fun getCardDef(): ChatCardDef = ChatCardDef.RecommendNote

    override fun createViewHolder(parent: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler): MDRecommendNoteCardHolder =
        MDRecommendNoteCardHolder(parent, quarkCustomBlockHandler)

    /**
     * Only sourceSeq is taken here, and a null one throws; the notes themselves are read later by
     * the model's parseMessage.
     */
    override fun createViewModel(data: MessageMultiLoad): MDRecommendNoteCardViewModel =
        MDRecommendNoteCardViewModel(data.sourceSeq!!)
}
