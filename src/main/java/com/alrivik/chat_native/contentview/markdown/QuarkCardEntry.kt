package com.alrivik.chat_native.contentview.markdown

import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDBaikeHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDMultimodalChatThinkHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDRecommendNoteCardHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDSkuListHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDTranslateHolderFactory
import com.alrivik.chat_native.contentview.markdown.card.MDVqaPictureSearchHolderFactory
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

        fun bindBlock(markdown: QuarkCardBlock, position: Int) {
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
            MDTranslateHolderFactory(),
            MDVqaPictureSearchHolderFactory(),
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
