/*
 * Models the two kinds of share request as a sealed hierarchy: a set of selected chat cards with a
 * title, or a web page URL to be captured as an image with a title. The companion builders fill
 * each title from a string resource, and the card title is formatted with a count taken from the
 * selection. For card shares, visibleCards gives null for a null or empty selection; otherwise it
 * drops cards with the append sender type and cards that map to the web card type.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.vh.NativeWebCardVH
import com.bririlin.browser.R

/**
 * 分享动作密封类
 */
sealed class ShareAction {
    /**
     * 分享选中卡片数据
     */
    data class ShareCardData(
        val selectedCards: List<BaseCardData>? = null,
        val title: String? = null
    ) : ShareAction() {

        /**
         * 过滤后的可展示卡片列表
         */
        val visibleCards: List<BaseCardData>?
            get() = selectedCards?.takeIf { it.isNotEmpty() }?.filter { card ->
                card.senderType != SenderType.APPEND.type
            }?.filter { card ->
                NativeWebCardVH.nativeWebCardMapper.map(card) != CardType.WEB_CARD
            }
    }

    /**
     * 分享网页截图数据
     */
    data class ShareUrlImageData(
        val webUrl: String? = null,
        val title: String? = null
    ) : ShareAction()

    companion object {
        /**
         * 构建卡片分享数据
         */
        fun buildShareCardData(context: Context, selectedCards: List<BaseCardData>): ShareCardData {
            // The count in the title is whatever getDisplaySize reports for the list, while the
            // full unfiltered list is what gets stored.
            val count = selectedCards.getDisplaySize()
            return ShareCardData(
                selectedCards,
                context.getString(R.string.has_select_some_msg_chat, count)
            )
        }

        /**
         * 构建网页截图分享数据
         */
        fun buildShareUrlImageData(context: Context, webUrl: String): ShareUrlImageData {
            // The URL is stored unchanged, and the title is the fixed image-generating string
            // rather than anything derived from the page.
            return ShareUrlImageData(webUrl, context.getString(R.string.share_image_generating))
        }
    }
}
