package com.alrivik.chat_native.contentview.markdown

import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.alipay.MDAlipayXZGovCardFactory
import com.alrivik.chat_native.contentview.markdown.card.MDBaikeHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDMultimodalChatThinkHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDRecommendNoteCardHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDSkuListHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDTaobaoSkuListCardFactory
import com.alrivik.chat_native.contentview.markdown.card.MDTranslateHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDVqaPictureSearchHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDYearRedPacketCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyHotelCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyHotelMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyOneWayFlightCardFactoryV2
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyOneWayFlightMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyOneWayTrainCardFactoryV2
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyOneWayTrainMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyRoundTripFlightCardFactoryV2
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyRoundTripFlightMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyRoundTripTrainCardFactoryV2
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyRoundTripTrainMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggySceneMoreCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyTrainFlightCardFactory
import com.alrivik.chat_native.contentview.markdown.card.fliggy.MDFliggyTrainFlightMoreCardFactory
import io.noties.markwon.recycler.opt.MarkwonAdapter

/**
 * The cards of an answer's markdown: the card factories by card type, and the holders they make.
 * A card block is shown in a frame of its own: the factory of its type makes the holder, which
 * builds its content view in the frame, then binds the card's view model (found by the block's
 * card id) each time the answer changes.
 */
class QuarkCardEntry(private val handler: QuarkCustomBlockHandler) {

    /** A holder of a card block: it builds its views once (createContentView), then binds each change. */
    abstract class Holder(itemView: FrameLayout) : MarkwonAdapter.Holder(itemView) {

        private var block: QuarkCardBlock? = null

        abstract fun createContentView(rootView: FrameLayout)

        abstract fun bind(markdown: QuarkCardBlock, position: Int)

        /** The sequence of the card block bound last. */
        fun cardKey(): String? = block?.cardId

        /** Lets go of the card bound last (what it registered), before another card is bound in its place. */
        open fun recycle() {}

        fun bindBlock(markdown: QuarkCardBlock, position: Int) {
            if (block != null && block?.cardId != markdown.cardId) {
                recycle()
            }
            block = markdown
            bind(markdown, position)
        }
    }

    /** Makes the holder of a block, its view built; null for a card type that no factory shows. */
    fun createHolder(parent: ViewGroup, block: QuarkCardBlock): Holder? {
        val factory = factoryOf(block.viewType) ?: return null
        val frame = FrameLayout(parent.context)
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return factory.createViewHolder(frame, handler).also {
            it.createContentView(frame)
            it.onThemeChanged(MarkwonAdapter.Holder.Theme.DAY)
        }
    }

    companion object {
        /** The card factories, one for each card type the answer's cards name. */
        private val FACTORIES: List<ChatCardEntryHolderFactory<out BaseMarkdownCardViewModel>> = listOf(
            MDBaikeHolderFactory(),
            MDMultimodalChatThinkHolderFactory(),
            MDRecommendNoteCardHolderFactory(),
            MDSkuListHolderFactory(),
            MDTaobaoSkuListCardFactory(),
            MDAlipayXZGovCardFactory(),
            MDTranslateHolderFactory(),
            MDVqaPictureSearchHolderFactory(),
            MDYearRedPacketCardFactory(),
            MDFliggyHotelCardFactory(),
            MDFliggyHotelMoreCardFactory(),
            MDFliggyOneWayFlightCardFactoryV2(),
            MDFliggyOneWayFlightMoreCardFactory(),
            MDFliggyOneWayTrainCardFactoryV2(),
            MDFliggyOneWayTrainMoreCardFactory(),
            MDFliggyRoundTripFlightCardFactoryV2(),
            MDFliggyRoundTripFlightMoreCardFactory(),
            MDFliggyRoundTripTrainCardFactoryV2(),
            MDFliggyRoundTripTrainMoreCardFactory(),
            MDFliggySceneMoreCardFactory(),
            MDFliggyTrainFlightCardFactory(),
            MDFliggyTrainFlightMoreCardFactory(),
        )

        @JvmStatic
        fun factoryOf(type: String?): ChatCardEntryHolderFactory<out BaseMarkdownCardViewModel>? =
            FACTORIES.firstOrNull { it.getCardDef().type == type }

        /** The view model of a card's load, made by its type's factory; null for a type no factory makes. */
        @JvmStatic
        fun createViewModel(load: MessageMultiLoad): BaseMarkdownCardViewModel? =
            factoryOf(load.type)?.createViewModel(load)
    }
}
