/*
 * Sets spacing around each chat feed card from its position and card type. The top gap depends on
 * whether the card's sender type matches the card before it. Left and right insets come from two
 * card-type lists that drop one or both horizontal margins. A card whose payload marks it as gone
 * gets no vertical spacing. The shared logic sits in a companion function, so it can be called
 * with any card list, not only from a RecyclerView.
 */
package com.aliyun.tongyi.hybridfeed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.dp2px

class HybridFeedItemDecoration : RecyclerView.ItemDecoration()  {

    companion object {
        // 屏蔽水平边距的卡片
        private val unwantedHorizontalMarginCard = listOf(
            CardType.FIRST_COLD_GUIDE,
            CardType.DX_UNIVERSAL,
            CardType.REFER_RECOMMEND_FILES_NATIVE
        )
        // 屏蔽右则边距的卡片
        private val rightUnwantedHorizontalMarginCard = listOf(
            CardType.MARKDOWN_TEXT_NATIVE,
            CardType.SENDER_MULTI_IMAGE_NATIVE,
            CardType.SENDER_MULTI_FILE_NATIVE
        )

        /**
         * Writes into outRect; position must be a valid index into cardList, or the read of
         * cardList[position] throws before any offset is set.
         */
        fun getCardItemDecoration(
            outRect: Rect,
            view: View,
            cardList: List<BaseCardData>,
            position: Int
        ) {
            val context = view.context
            val item = cardList[position]
            val horizontalSpacing = context.resources.getDimensionPixelSize(R.dimen.chat_feeds_padding_horizontal)
            // Example: a non-APPEND card after a card of the same sender gets 8 dp; an APPEND card
            // after another APPEND card gets 16 dp; a sender change gets 16 dp. The first card
            // gets 0. Any exception in this block falls back to 12 dp.
            val top = runCatching {
                if (position == 0) {
                    return@runCatching 0
                }
                val curSenderType = cardList[position].senderType
                val preSenderType = cardList[position - 1].senderType
                if (curSenderType == preSenderType) {
                    // sender 类型和前面的 sender 类型一致
                    if (curSenderType == SenderType.APPEND.type) {
                        // 追问的消息，上下间距 16 dp
                        return@runCatching 16.dp2px(view.context)
                    } else {
                        // 默认的非追问消息，上下间距 8 dp
                        return@runCatching 8.dp2px(view.context)
                    }
                } else {
                    // 一轮对话 sender 消息顶部间距 16 dp
                    return@runCatching 16.dp2px(view.context)
                }
            }.getOrElse {
                12.dp2px(view.context)
            }
            outRect.top = top
            // Horizontal insets depend on the mapped CardType, not on the sender.
            val cardType = CardTypeMapper.map(item)
            when {
                cardType in unwantedHorizontalMarginCard -> {
                    // 不需要水平边距
                    outRect.left = 0
                    outRect.right = 0
                }

                cardType in rightUnwantedHorizontalMarginCard -> {
                    // 不需要右侧边距
                    outRect.left = horizontalSpacing
                    outRect.right = 0
                }

                else -> {
                    // 默认水平边距
                    outRect.left = horizontalSpacing
                    outRect.right = horizontalSpacing
                }
            }
            // Only the value "true" counts. This runs after the top gap and the insets are set, so
            // it clears the top and bottom but keeps the left and right insets.
            if (item.payloadParams[PayloadParamType.CARD_IS_GONE.type] == "true") {
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // Views being removed or not yet bound have no adapter position, so they are left with the
        // offsets from super.
        if (itemPosition == RecyclerView.NO_POSITION) return
        // Reads the adapter's own card list, so itemPosition indexes the same data the adapter
        // binds.
        val cardList = (parent.adapter as HybridFeedListAdapter).cardList()
        getCardItemDecoration(outRect, view, cardList, itemPosition)
    }
}
