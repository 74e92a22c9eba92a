/*
 * Registers ChatCardDef.YearRedpack, creating an MDYearRedPacketCardViewModel keyed by the
 * message's sourceSeq and an MDYearRedPacketCardHolder for it.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDYearRedPacketCardFactory : ChatCardEntryHolderFactory<MDYearRedPacketCardViewModel>() {
    override fun createViewModel(data: MessageMultiLoad): MDYearRedPacketCardViewModel {
        // A null sourceSeq throws NullPointerException at the !!, and no load flag is set at
        // creation.
        return MDYearRedPacketCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDYearRedPacketCardHolder {
        return MDYearRedPacketCardHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.YearRedpack
    }
}
