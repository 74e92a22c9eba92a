/*
 * Models the two payloads the message list can share. One is a set of selected cards with a title
 * that counts them, and the other is a web URL with an image-generating title. The companion's
 * build overloads choose the variant by argument type and fill in the title from string resources.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.vh.NativeWebCardVH

sealed class ShareAction {
    data class ShareCardData(
        val selectedCards: List<BaseCardData>? = null,
        val title: String? = null
    ) : ShareAction() {
        /**
         * Returns null for a null or empty selection. Otherwise it keeps only cards that are not
         * APPEND items and that the native web card mapper does not map to WEB_CARD, so the result
         * can still be empty.
         */
        fun getCanShareCards(): List<BaseCardData>? {
            if (selectedCards.isNullOrEmpty()) {
                return null
            }
            return selectedCards.filter {
                // 过滤掉append类型卡片
                it.senderType != SenderType.APPEND.type &&
                    NativeWebCardVH.nativeWebCardMapper.map(it) != CardType.WEB_CARD
            }
        }
    }

    data class ShareUrlImageData(
        val webUrl: String? = null,
        val title: String? = null
    ) : ShareAction()

    companion object {
        fun build(context: Context, selectedCards: List<BaseCardData>): ShareCardData {
            return ShareCardData(selectedCards, context.getString(R.string.has_select_some_msg_chat, selectedCards.getDisplaySize()))
        }

        fun build(context: Context, webUrl: String): ShareUrlImageData {
            return ShareUrlImageData(webUrl, context.getString(R.string.share_image_generating))
        }
    }
}
