/*
 * Shows a native note card in the hybrid chat feed, and decides which cards use it. The companion
 * mapper tags a card AI_NOTE_CARD when it is native, user-sent and card content whose first item
 * has cardCode "ainote_info", and newInstance inflates the matching layout. On each bind,
 * updateContent parses the last content item as JSON, fills the title and the creation subtitle,
 * and keeps the parsed object. The debounced card click later reads noteId from that object to
 * build a router link.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemAiNoteCardLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.kit.extension.onDebounceClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class NativeAiNoteCardVH(
    private val binding: ItemAiNoteCardLayoutBinding,
    eventHandler: IEventHandler
) : IViewHolder(binding.root, eventHandler) {

    /**
     * Clicks take noteId from this. Each bind clears it first, so blank or unparsable content
     * leaves it null.
     */
    private var content: JSONObject? = null
    /**
     * The pattern gives a 24-hour time with unpadded month and day, in the default locale and time
     * zone, and one instance serves every bind of this holder.
     */
    private val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault())

    init {
        binding.card.onDebounceClick {
            val event = Event(
                EventType.NATIVE_ROUTER,
                "tongyi://page/aiNoteDetail?noteId=${content?.getString("noteId")}",
            )
            // The handler gets the position that bindingAdapterPosition reports when the tap
            // happens, so it tracks the item's current place in the adapter.
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }

        binding.card.setOnTouchListener(noHorizontalScrollTouchListener)
    }

    override fun getContent(cardData: BaseCardData): String {
        return cardData.lastOrNullContent().contentOrEmpty()
    }

    override fun onViewRecycled() {
    }

    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // Clearing before the blank check keeps a reused holder from showing, or linking to, the
        // previous card when the new content is blank or fails to parse.
        this.content = null
        binding.cardTitle.text = ""
        binding.cardSubTitle.text = ""
        if (content.isBlank()) {
            return
        }
        // runCatching swallows parse and format errors, so bad JSON leaves the title, subtitle and
        // stored object cleared.
        runCatching {
            // runCatching is inline, so this return leaves updateContent itself when parsing
            // yields null.
            val obj = JSON.parseObject(content) ?: return
            this.content = obj
            binding.cardTitle.text = obj.getString("title")
            // fastjson's getLongValue gives 0 when createTime is absent, so the subtitle then
            // shows the epoch in the local time zone.
            val cts = obj.getLongValue("createTime")
            binding.cardSubTitle.text = "创建于${sdf.format(Date(cts))}"
        }
    }

    companion object {

        private val NativeAiNoteCardMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) {
                    return null
                }
                if (card.senderType != SenderType.USER.type) {
                    return null
                }
                if (card.contentType != ContentType.CARD.type) {
                    return null
                }
                // Matching reads the first content item, while updateContent renders the last one.
                val content = card.firstOrNullContent() ?: return null
                if (content.getString("cardCode") != "ainote_info") {
                    return null
                }
                return CardType.AI_NOTE_CARD
            }
        }

        /**
         * Exposes the private mapper, and each read returns the same shared instance.
         */
        val nativeAiNoteCardMapper: CardTypeMapper.IMapper get() {
            return NativeAiNoteCardMapper
        }

        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeAiNoteCardVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ai_note_card_layout, parent, false)
            val binding = ItemAiNoteCardLayoutBinding.bind(view)
            return NativeAiNoteCardVH(binding, eventHandler)
        }
    }
}
