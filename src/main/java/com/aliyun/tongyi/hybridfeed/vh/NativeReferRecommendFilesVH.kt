/*
 * Renders a recommended-files card as a title above a button list. updateContent parses the card
 * in two stages: first the card content into an entity, then that entity's pluginResult string
 * into the title and files. It then adds a trailing "find more" entry to the files and passes list
 * events on to the shared event handler. The companion mapper chooses this card type only for
 * native, non-user plugin cards with the education-resource plugin code whose pluginResult holds a
 * non-empty files value.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeReferRecommendFilesContent
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeReferRecommendFilesEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeReferRecommendFilesItem
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.referrecommendfiles.NativeReferRecommendFileListView
import com.aliyun.tongyi.kit.extension.drawToBitmap
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.jvm.JvmStatic

class NativeReferRecommendFilesVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    private val cardListView = itemView.findViewById<NativeReferRecommendFileListView>(R.id.card_list)

    override fun updateContent(cardData: BaseCardData) {
        val content = parseCardContent(cardData)
        tvTitle.text = content?.title
        val files = content?.files
        // On a parse failure or an empty file list, only the title is set (to null on failure),
        // and the list keeps whatever data and callback it had before.
        if (files.isNullOrEmpty()) {
            return
        }

        // The extra entry is flagged isFindMore and borrows the first file's kb_id, so two parsed
        // files give a three-entry list with the button last.
        val item = NativeReferRecommendFilesItem()
        item.kb_id = files.firstOrNull()?.kb_id
        item.isFindMore = true
        val list = files + item
        cardListView.setButtonData(list)
        // bindingAdapterPosition is read when the event fires rather than when it is bound, so the
        // handler gets the holder's current position.
        cardListView.setEventCallback { event ->
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }
    }

    /**
     * An exception from either parsing stage is logged and turned into null.
     */
    private fun parseCardContent(cardData: BaseCardData): NativeReferRecommendFilesContent? {
        return try {
            val dto = JsonUtil.fromJson(cardData.getContent(), NativeReferRecommendFilesEntity::class.java)
            return JsonUtil.fromJson(dto?.pluginResult, NativeReferRecommendFilesContent::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "content 解析失败", e)
            null
        }
    }

    override fun onViewRecycled() {

    }


    /**
     * The bitmap width removes the horizontal padding from both sides; for example, a 1080 px
     * container with 48 px padding gives a 984 px wide bitmap at full height.
     */
    override fun buildViewBitmap(viewCardContainer: View): Bitmap? {
        val padding = viewCardContainer.resources.getDimensionPixelSize(R.dimen.chat_feeds_padding_horizontal)
        return viewCardContainer.drawToBitmap(
            viewCardContainer.width - padding - padding,
            viewCardContainer.height
        )
    }


    companion object {
        private const val TAG = "NativeReferRecommendFilesVH"

        @JvmStatic
        val nativeReferRecommendFilesMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Any exception while reading the nested JSON, such as a missing object or a wrong
                // type, is swallowed and the mapper returns null.
                try {
                    if (card.renderType == RenderType.NATIVE.type && card.senderType != SenderType.USER.type
                        && card.contentType == ContentType.PLUGIN.type
                        && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.EDU_RESOURCE_RECOMMEND.type
                    ) {
                        return card.lastOrNullContent()
                            ?.getJSONObject("content")
                            ?.getJSONObject("pluginResult")
                            ?.getString("files")
                            ?.takeIf { it.isNotEmpty() }?.let {
                                // This return leaves map itself, not just the lambda, so only a
                                // non-null, non-empty files string gives this card type.
                                return CardType.REFER_RECOMMEND_FILES_NATIVE
                            }
                    }
                } catch (_: Exception) {

                }
                return null
            }
        }

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeReferRecommendFilesVH {
            return NativeReferRecommendFilesVH(R.layout.vh_native_refer_recommend_files, parent, eventHandler)
        }
    }
}
