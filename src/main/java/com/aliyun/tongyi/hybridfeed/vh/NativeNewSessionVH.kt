/*
 * Shows a native "new session" card whose text view sends a CREATE_CONVERSATION event when tapped.
 * The listener is set once in init through onDebounceClick, so binding and recycling have nothing
 * to update. getContent returns an empty string. The companion mapper claims native cards with
 * sender type append and content type append-new-session. newInstance inflates the layout without
 * attaching it.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick

class NativeNewSessionVH(itemView: View, eventHandler: IEventHandler) : IViewHolder(itemView, eventHandler) {
    private val textView: TextView = itemView.findViewById(R.id.text_view)
    init {
        // The listener is set once because the card shows no per-item data. bindingAdapterPosition
        // is read at click time, so it reflects the holder's current position.
        textView.onDebounceClick {
            eventHandler.handleEvent(Event(EventType.CREATE_CONVERSATION), bindingAdapterPosition)
        }
    }
    /**
     * Nothing is loaded on bind, so there is nothing to release.
     */
    override fun onViewRecycled() {

    }

    /**
     * The layout is static; every card of this type looks the same.
     */
    override fun updateContent(cardData: BaseCardData) {

    }

    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    companion object {
        private val cardTypeMapperInstance = object : CardTypeMapper.IMapper {
            // A card matches only when all three fields agree; otherwise null, so the card is not
            // claimed as NEW_SESSION_NATIVE.
            override fun map(card: BaseCardData): CardType? {
                val isMatch = card.renderType == RenderType.NATIVE.type
                        && card.senderType == SenderType.APPEND.type
                        && card.contentType == ContentType.APPEND_NEW_SESSION.type
                return if (isMatch) {
                    CardType.NEW_SESSION_NATIVE
                } else null
            }
        }
        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper
            get() {
                // Each access returns the same mapper instance.
                return cardTypeMapperInstance
            }
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeNewSessionVH {
            // attachToRoot is false so the adapter can attach the view; the parent only supplies
            // layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_new_session, parent, false)
            return NativeNewSessionVH(itemView, eventHandler)
        }
    }
}
