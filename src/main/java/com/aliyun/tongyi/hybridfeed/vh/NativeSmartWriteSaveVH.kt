/*
 * Renders a bot-sent native card whose first content has cardCode "smart_writing_profile", which
 * the companion mapper detects. newInstance inflates the item layout and binds it. updateContent
 * parses the first content's JSON, shows the title and a word-count subtitle, and keeps the parsed
 * object. Clicks on the card later read the noteId from that object to route to the note detail
 * page, while the save-message view sends GO_MINE_AI_NOTES; both events carry
 * bindingAdapterPosition.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemSmartWriteSaveBinding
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
import java.util.Locale

/**
 * 智能写作 AI 笔记保存卡片
 * 展示标题+字数统计，点击跳转 AI 笔记详情
 */
class NativeSmartWriteSaveVH(
    private val binding: ItemSmartWriteSaveBinding,
    eventHandler: IViewHolder.IEventHandler
) : IViewHolder(binding.root, eventHandler) {

    companion object {
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSmartWriteSaveVH {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_smart_write_save, parent, false
            )
            return NativeSmartWriteSaveVH(ItemSmartWriteSaveBinding.bind(view), eventHandler)
        }

        /**
         * Yields SMART_WRITE_SAVE_NATIVE only when all checks hold: native render type, bot
         * sender, card content type, a first content, and cardCode equal to
         * "smart_writing_profile". Any mismatch or missing content returns null.
         */
        val nativeSmartWriteSaveMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) return null
                if (card.senderType != SenderType.BOT.type) return null
                if (card.contentType != ContentType.CARD.type) return null
                val content = card.firstOrNullContent() ?: return null
                val cardCode = content.getString("cardCode")
                if (cardCode != "smart_writing_profile") {
                    return null
                }
                return CardType.SMART_WRITE_SAVE_NATIVE
            }
        }
    }

    /**
     * Holds the parsed JSON of the card currently bound. The card click listener reads it only at
     * click time, so it always reflects the latest bind.
     */
    private var content: JSONObject? = null

    init {
        // Both listeners are registered once per holder in init rather than per bind, because they
        // look up content and position only when clicked.
        binding.saveMsg.onDebounceClick {
            eventHandler.handleEvent(Event(EventType.GO_MINE_AI_NOTES), bindingAdapterPosition)
        }
        binding.card.onDebounceClick {
            // content is only set once updateContent has parsed the JSON. It is cleared when a
            // card's content is empty or fails to parse.
            val noteId = content?.getString("noteId")
            val event = Event(EventType.NATIVE_ROUTER, "tongyi://page/aiNoteDetail?noteId=$noteId")
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }
    }

    private val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault())
    override fun getContent(cardData: BaseCardData): String {
        return cardData.firstOrNullContent().contentOrEmpty()
    }

    override fun updateContent(cardData: BaseCardData) {
        val contentData = getContent(cardData)
        // Resetting before parsing means an empty or unparsable payload cannot leave a previous
        // card's noteId behind for the click handler.
        this.content = null
        if (contentData.isEmpty()) return
        // If a step after the assignment throws, for example numberOfWords holding non-numeric
        // text, content stays set while the subtitle keeps its old text.
        try {
            val smartWriteCard = JSON.parseObject(contentData) ?: return
            this.content = smartWriteCard
            binding.cardTitle.text = smartWriteCard.getString("title")
            // getInteger returns null when the key is absent, and the format argument then becomes
            // an empty string; a value of 1200 is passed as "1200".
            val wordCount = smartWriteCard.getInteger("numberOfWords")
            binding.cardSubTitle.text = itemView.context.getString(
                R.string.word_count,
                wordCount?.toString().orEmpty()
                )
        } catch (ignore: Throwable) {
            // 解析失败时忽略
        }
    }

    override fun onViewRecycled() {}
}
