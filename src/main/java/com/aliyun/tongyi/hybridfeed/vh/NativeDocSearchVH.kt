/*
 * Shows a document-search plugin card's progress as an icon and a caption. getStyleCode works out
 * a code from 1 to 4 from four inputs: the card's static flag, the total message status in
 * payloadParams, the status of the last content item, and whether any related bot card has a
 * plugin code other than doc search. setStyle turns that code into a loading animation, or into a
 * tinted failure icon with a "failed" or "stopped" caption. A full bind and a payload update both
 * go through setStyle, so they look the same. The companion's mapper picks DOC_SEARCH for matching
 * native plugin cards, and newInstance inflates the view.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IContentUpdater

class NativeDocSearchVH(itemView: View, eventHandler: IEventHandler) : IViewHolder(itemView, eventHandler), IContentUpdater {

    private val loadingImg: ImageView
    private val loadingText: TextView


    init {
        loadingImg = itemView.findViewById(R.id.ic_loading_img)
        loadingText = itemView.findViewById(R.id.iv_loading_text)
    }

    override fun updateContent(cardData: BaseCardData) {
        setStyle(cardData)
    }

    /**
     * The base class handles the payload first, and then the style is worked out again from that
     * payload.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)

        setStyle(payload)
    }

    /**
     * getStyleCode only returns 1 to 4, so every call takes one of the branches below.
     */
    private fun setStyle(cardData: BaseCardData) {
        // Code 4 shows the same loading state as code 1.
        when (getStyleCode(cardData)) {
            // The tint is cleared first because codes 2 and 3 set a caption-colour tint on this
            // same ImageView, and a reused holder would otherwise keep it.
            1, 4 -> {
                //loading
                loadingImg.setImageTintList(null)
                AssetsUtils.setAnimationForImageView(
                    loadingImg, loadingImg.context, "images/icon_star_loading.png"
                )
                loadingText.text = itemView.context.getString(R.string.zhi_wen_doc_searching)
            }

            2 -> {
                //loading失败
                loadingImg.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(loadingImg.context, R.color.text_caption))
                loadingImg.setImageResource(R.drawable.ic_doc_search_failed)
                loadingText.text = itemView.context.getString(R.string.zhi_wen_doc_search_failed)
            }

            // Uses the same icon and tint as code 2; only the caption differs, saying the answer
            // was stopped.
            3 -> {
                loadingImg.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(loadingImg.context, R.color.text_caption))
                loadingImg.setImageResource(R.drawable.ic_doc_search_failed)
                loadingText.text = itemView.context.getString(R.string.zhi_wen_doc_search_stop)
            }
        }
    }

    override fun getContent(cardData: BaseCardData): String = ""

    override fun onViewRecycled() {

    }

    companion object {

        @JvmStatic
        val nativeDocSearchMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // The plugin code is read from extParams, so a card without that key doesn't match and
            // gets null, as does any other render or content type.
            override fun map(card: BaseCardData): CardType? {
                if (
                    card.renderType == RenderType.NATIVE.type
                    && card.contentType == ContentType.PLUGIN.type
                    && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.ZHIWEN_DOC_SEARCH.type
                ) {
                    return CardType.DOC_SEARCH
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeDocSearchVH {
            val layoutInflater = LayoutInflater.from(parent.context)
            // The parent is passed only so the root's layout params resolve; false leaves
            // attaching to the caller.
            val view = layoutInflater.inflate(R.layout.vh_doc_search, parent, false)
            return NativeDocSearchVH(view, eventHandler)
        }

        /**
         * 1：等待回答中
         * 2：发生插件异常
         * 3：暂停回答
         * 4: 显示普通loading
         */
        fun getStyleCode(cardData: BaseCardData): Int {
            // Static cards skip all status checks and always get code 4.
            if (!cardData.isStatic) {
                // A missing total status falls back to an empty string; the cast needs any stored
                // value to be a String or null.
                val allMsgStatus = cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String? ?: ""
                val currMsgStatus = cardData.lastOrNullContent()?.getString("status") ?: ""
                val botCardList = CardFinder.findAllRelatedBotCardList(cardData)
                // This is true when any related bot card has a plugin code other than doc search,
                // or none at all; an empty list gives false.
                val hasZhrCard = botCardList.any {
                    it.extParams[ExtParamType.PLUGIN_CODE.type] != PluginCodeType.ZHIWEN_DOC_SEARCH.type
                }
                // The first matching branch wins. For example, a current status of GENERATING, a
                // total status not FINISHED and no other bot card give 1. A total status of
                // FINISHED skips 1 and 2, so the result is 3 if the current status is INTERRUPTED
                // and 4 otherwise.
                return when {
                    (currMsgStatus == MsgStatusType.GENERATING.status || currMsgStatus == MsgStatusType.FINISHED.status)
                            && allMsgStatus != MsgStatusType.FINISHED.status && !hasZhrCard -> 1

                    currMsgStatus == MsgStatusType.FAILED.status
                            && allMsgStatus != MsgStatusType.FINISHED.status && !hasZhrCard -> 2

                    // Because && binds tighter than ||, a current status of INTERRUPTED gives 3
                    // even when hasZhrCard is true. hasZhrCard only guards the case where the
                    // total status is INTERRUPTED.
                    currMsgStatus == MsgStatusType.INTERRUPTED.status
                            || allMsgStatus == MsgStatusType.INTERRUPTED.status && !hasZhrCard -> {
                        return 3
                    }
                    else -> return 4
                }
            } else {
                return 4
            }
        }

    }
}
