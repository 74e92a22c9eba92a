/*
 * Displays a user-sent native card for a saved speed-reading file. isSpeedReadingCardData is the
 * single test shared by the mapper and by mapToSpeedReadingCardData. Full binds and payload
 * updates both go through bindInner. bindInner converts the card, requires non-empty session,
 * message and id values, stores the result in recordData, and then fills the title, subtitle and
 * icon views looked up by id. Glide loads the icon image from its URL.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.Glide

//NATIVE + USER + CARD
class NativeSpeedReadingCardVH(
    private val parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(
    R.layout.item_speed_reading_card_layout,
    parent,
    eventHandler
) {

    /**
     * Last data accepted by bindInner. It is left unchanged when a bind is rejected.
     */
    private var recordData: SpeedReadingCardData? = null

    companion object {
        private const val TAG = "NativeSpeedReadingCardVH"

        val nativeSpeedReadingCardMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.isSpeedReadingCardData()) CardType.SPEED_READING_CARD else null
            }
        }

        fun BaseCardData.isSpeedReadingCardData(): Boolean {
            // 调试描述只拼接，不输出
            "mapToTranslateCardData: ${debugDescription()}"
            // The checks run in order: native render, user sender, card content type, a first
            // content, and then cardCode "save_speed_reading"; the first failing check returns
            // false.
            if (renderType != RenderType.NATIVE.type) return false
            if (senderType != SenderType.USER.type) return false
            if (contentType != ContentType.CARD.type) return false
            val content: JSONObject = firstOrNullContent() ?: return false
            val cardCode = content.getString("cardCode")
            // "save_speed_reading"
            if (cardCode != "save_speed_reading") {
                return false
            }
            return true
        }

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSpeedReadingCardVH {
            return NativeSpeedReadingCardVH(parent, eventHandler)
        }

        /**
         * Shared with the top-level mapper so both read the same raw first-content string, which
         * is empty when there is no content.
         */
        fun speedReadingGetContent(cardData: BaseCardData): String {
            return cardData.firstOrNullContent().contentOrEmpty()
        }
    }

    override fun getContent(cardData: BaseCardData): String {
        return speedReadingGetContent(cardData)
    }

    @SuppressLint("SetTextI18n")
    override fun updateContent(cardData: BaseCardData) {
        bindInner(cardData)
    }

    /**
     * Partial payload updates rebind everything through the same path as full binds.
     */
    override fun updateParams(payload: BaseCardData) {
        bindInner(payload)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindInner(payload: BaseCardData) {
        // Any mapping failure or missing id returns before touching the views, so they keep
        // whatever they showed before.
        val data = payload.mapToSpeedReadingCardData() ?: return
        if (data.sessionId.isNullOrEmpty() ||
            data.messageId.isNullOrEmpty() ||
            data.id.isNullOrEmpty()
        ) {
            return
        }
        this.recordData = data
        logD("updateContent recordData: $data")
        val title = itemView.findViewById<TextView>(R.id.card_title)
        val subTitle = itemView.findViewById<TextView>(R.id.card_sub_title)
        val icon = itemView.findViewById<ImageView>(R.id.icon_record)
        title.text = data.title
        // The listener is set again on every bind; it is the same shared instance each time.
        title.setOnTouchListener(noHorizontalScrollTouchListener)
        subTitle.text = data.subtitles
        // A Glide load starts only for a non-empty icon URL.
        if (!data.icon.isNullOrEmpty()) {
            Glide.with(itemView.context)
                .load(data.icon)
                .into(icon)
        }
    }

    private fun logD(msg: String) {
        // Each debug line includes the calling thread.
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    override fun onViewRecycled() {
        // 回收
    }
}
