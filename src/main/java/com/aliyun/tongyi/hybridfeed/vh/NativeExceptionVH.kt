/*
 * Shows the errorMsg from the last content item of a static append-exception card in a single
 * TextView. The companion maps native APPEND_EXCEPTION cards to EXCEPTION_NATIVE and inflates the
 * layout.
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
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty

class NativeExceptionVH(
    itemView: View, parentWidth: Int, eventHandler: IEventHandler
) : IViewHolder(itemView, eventHandler) {

    private val textView: TextView


    init {
        textView = itemView.findViewById(R.id.text_view)
    }

    override fun updateContent(cardData: BaseCardData) {
        // Non-static cards leave the text untouched, so a reused holder keeps whatever it showed
        // last.
        if (cardData.isStatic) {
            // When lastOrNullContent gives null, ?.let skips the block and the text stays as it
            // was.
            cardData.lastOrNullContent()?.let {
                val errorMsg = it.getString("errorMsg")
                val errorCode = it.getString("errorCode")
                textView.text = errorMsg.ifNullOrEmpty { "系统异常" }
            }
        }
    }

    override fun getContent(cardData: BaseCardData): String = ""

    override fun onViewRecycled() {

    }


    companion object {

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Unlike the doc-search mapper, no extParams are checked here; render type and content
            // type alone decide the match, and anything else gives null.
            override fun map(card: BaseCardData): CardType? {
                if (
                    card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.APPEND_EXCEPTION.type
                ) {
                    return CardType.EXCEPTION_NATIVE
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeExceptionVH {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.vh_native_exception, parent, false)
            return NativeExceptionVH(
                view, parent.width, eventHandler
            )
        }


    }
}
