/*
 * Shows a fixed native message in the feed that sends users to their saved notes. The companion
 * mapper tags a card AI_NOTE_SAVED_MSG only when it is native, bot-sent and card content whose
 * first item has cardCode "ainote_profile", and newInstance inflates the matching layout. The
 * holder reads nothing from the card, because binding, recycling and content extraction all do
 * nothing. Its only behavior is a debounced tap on the message, which sends GO_MINE_AI_NOTES with
 * the item's position.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemAiNoteSavedMsgLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick

class NativeAiNoteSavedMsgVH(
    private val binding: ItemAiNoteSavedMsgLayoutBinding,
    eventHandler: IEventHandler
) : IViewHolder(binding.root, eventHandler) {


    init {
        binding.savedMsg.onDebounceClick {
            eventHandler.handleEvent(
                Event(EventType.GO_MINE_AI_NOTES),
                bindingAdapterPosition
            )
        }
    }

    override fun onViewRecycled() {
    }

    /**
     * Nothing is bound because the layout is static, so card data never changes what this holder
     * shows.
     */
    override fun updateContent(cardData: BaseCardData) {
    }

    /**
     * Returns an empty string because the view displays no text taken from the card.
     */
    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    companion object {

        private val NativeAiNoteSavedMsgMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) {
                    return null
                }
                // The bot sender check is what sets this apart from the user-sent note card, which
                // tests the same render and content types.
                if (card.senderType != SenderType.BOT.type) {
                    return null
                }
                if (card.contentType != ContentType.CARD.type) {
                    return null
                }
                val content = card.firstOrNullContent() ?: return null
                if (content.getString("cardCode") != "ainote_profile") {
                    return null
                }
                return CardType.AI_NOTE_SAVED_MSG
            }
        }

        val nativeAiNoteSavedMsgMapper: CardTypeMapper.IMapper get() {
            return NativeAiNoteSavedMsgMapper
        }

        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeAiNoteSavedMsgVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ai_note_saved_msg_layout, parent, false)
            val binding = ItemAiNoteSavedMsgLayoutBinding.bind(view)
            return NativeAiNoteSavedMsgVH(binding, eventHandler)
        }

    }
}
