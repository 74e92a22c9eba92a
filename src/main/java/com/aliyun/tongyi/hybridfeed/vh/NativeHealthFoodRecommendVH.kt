/*
 * Renders a bot card's JSON content as one footer line with a fixed character range tinted in the
 * theme color. When the parsed entity has a uri, a tap on the line becomes a HEALTH_FOOT_RECORD
 * event. The companion's mapper claims a card only when it has native render type, bot sender,
 * card content type and one card code in extParams. newInstance inflates the layout that supplies
 * tv_footer. updateContent parses with fastjson and logs, rather than throws, any failure, so a
 * failure before the text is set leaves the earlier text shown.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeHealthFootRecommendEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger

class NativeHealthFoodRecommendVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    /**
     * Looked up once per holder, so a recycled holder reuses the same view for every card it
     * binds.
     */
    private val tvFooter: TextView = itemView.findViewById(R.id.tv_footer)

    /**
     * If parseObject returns null, nothing is changed, so the view keeps whatever an earlier card
     * bound.
     */
    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        try {
            val recommendFootData =
                JSON.parseObject(content, NativeHealthFootRecommendEntity::class.java)
            // Worked example: for a 15-character text the span runs from 11 to 15, and for a
            // 10-character text both ends clamp to 10, giving an empty span that tints nothing.
            recommendFootData?.let {
                // The highlighted range is limited to the length of the text.
                val string = SpannableString(it.text)
                // Highlights a fixed character range of the text in the theme color
                string.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.text_theme)),
                    minOf(11, string.length),
                    minOf(22, string.length),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvFooter.text = string
                // Any earlier click listener is cleared; none is attached when uri is null.
                tvFooter.setOnClickListener(null)
                // The listener captures this uri, so each tap sends the value parsed for the card
                // that was bound last.
                it.uri?.let { uri ->
                    tvFooter.setOnClickListener {
                        val event =
                            Event(EventType.HEALTH_FOOT_RECORD, uri)
                        // bindingAdapterPosition is read inside the listener, so it reflects the
                        // holder's position when tapped, not when bound.
                        eventHandler.handleEvent(
                            event, bindingAdapterPosition
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any parsing or binding exception ends here, and the raw content is logged with the
            // message.
            TLogger.error(
                TAG, "error: content {$content}  failure:{${e.message}}"
            )
        }
    }

    /**
     * Nothing is released here, and the next updateContent clears the listener before it sets one
     * again.
     */
    override fun onViewRecycled() {

    }

    companion object {
        const val TAG = "NativeHealthFootRecommendVH"

        @JvmStatic
        val nativeHealthFootRecommendMapper: CardTypeMapper.IMapper =
            object : CardTypeMapper.IMapper {
                override fun map(card: BaseCardData): CardType? {
                    // All four conditions must hold. Any other card gets null, meaning this mapper
                    // does not match it.
                    return if (card.renderType == RenderType.NATIVE.type
                        && card.senderType == SenderType.BOT.type
                        && card.contentType == ContentType.CARD.type
                        && card.extParams[ExtParamType.CARD_CODE.type] == "tongyi-plugin-health-recommend"
                    ) CardType.HEALTH_RECOMMEND_NATIVE else null
                }
            }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeHealthFoodRecommendVH {
            // attachToRoot is false, so the inflated view is returned unattached for the adapter
            // to add.
            return NativeHealthFoodRecommendVH(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_native_health_recommend_text, parent, false
                ), eventHandler
            )
        }
    }
}
