/*
 * Shows a native timestamp row holding the creation time of the card's latest content, formatted
 * by TimeUtils.timeFormat2. The companion mapper picks the cards that use this holder. newInstance
 * inflates the layout and passes the parent's current width to the constructor.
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
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.utils.TimeUtils

class NativeTimestampVH(itemView: View, parentWidth: Int, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    private val textView: TextView = itemView.findViewById(R.id.text_view)

    override fun updateContent(cardData: BaseCardData) {
        // Any exception while reading or formatting is swallowed. If there is no content, no
        // createTime value, or a failure, the text keeps whatever it showed before this bind.
        kotlin.runCatching {
            cardData.lastOrNullContent()
                ?.getLongValue("createTime")
                ?.let { timeStamp ->
                    textView.text = TimeUtils.timeFormat2(timeStamp)
                }
        }
    }

    /**
     * Returns an empty string for every card.
     */
    override fun getContent(cardData: BaseCardData): String = ""

    override fun onViewRecycled() {

    }

    companion object {

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Returns TIMESTAMP_NATIVE only for cards that have the native render type, the
                // append sender type and the append-timestamp content type, and null otherwise.
                return when {
                    card.renderType == RenderType.NATIVE.type
                            && card.senderType == SenderType.APPEND.type
                            && card.contentType == ContentType.APPEND_TIMESTAMP.type -> CardType.TIMESTAMP_NATIVE

                    else -> null
                }
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeTimestampVH {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_timestamp, parent, false)
            // parent.width is the parent's laid-out width at creation time, which is 0 if the
            // parent has not been laid out yet.
            return NativeTimestampVH(itemView,
                parentWidth = parent.width, eventHandler = eventHandler)
        }
    }
}
