/*
 * Ties the one-way train card definition to its V2 view model and V2 view holder. The view model
 * is built from the message's sourceSeq, and the holder is built from the parent frame and the
 * block handler.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

/**
 * 高铁单程卡片
 */
class MDFliggyOneWayTrainCardFactoryV2 :
    ChatCardEntryHolderFactory<MDFliggyOneWayTrainCardViewModelV2>() {
    override fun getCardDef(): ChatCardDef = ChatCardDef.FliggyOneWayTrainCard

    /**
     * The !! throws a NullPointerException when sourceSeq is null, so every message routed to this
     * card must carry one.
     */
    override fun createViewModel(data: MessageMultiLoad): MDFliggyOneWayTrainCardViewModelV2 =
        MDFliggyOneWayTrainCardViewModelV2(data.sourceSeq!!)

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyOneWayTrainCardViewHolderV2 =
        MDFliggyOneWayTrainCardViewHolderV2(parent, quarkCustomBlockHandler)
}
