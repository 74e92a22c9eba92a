/*
 * Registers ChatCardDef.TaoBaoSkuListCard, building an MDTaobaoSkuListCardViewModel from the
 * message's sourceSeq and an MDTaobaoSkuListCardHolder to display it.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDTaobaoSkuListCardFactory : ChatCardEntryHolderFactory<MDTaobaoSkuListCardViewModel>() {
    override fun createViewModel(data: MessageMultiLoad): MDTaobaoSkuListCardViewModel {
        // No load flag is set at creation. A null sourceSeq makes the !! throw
        // NullPointerException.
        return MDTaobaoSkuListCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDTaobaoSkuListCardHolder {
        return MDTaobaoSkuListCardHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.TaoBaoSkuListCard
    }
}
