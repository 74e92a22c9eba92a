/*
 * Links the AlipayXZGovCard definition to its view model and view holder. getCardDef names the
 * card type, createViewModel builds the model from the message's sourceSeq, and createViewHolder
 * places a new holder in the given FrameLayout with the shared custom block handler.
 */
package com.alrivik.chat_native.contentview.markdown.card.alipay

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDAlipayXZGovCardFactory: ChatCardEntryHolderFactory<MDAlipayXZGovCardViewModel>() {
    override fun createViewModel(data: MessageMultiLoad): MDAlipayXZGovCardViewModel {
        // The !! means a message whose sourceSeq is null throws NullPointerException here, and no
        // model is built.
        return MDAlipayXZGovCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDAlipayXZGovCardViewHolder {
        return MDAlipayXZGovCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.AlipayXZGovCard
    }
}
