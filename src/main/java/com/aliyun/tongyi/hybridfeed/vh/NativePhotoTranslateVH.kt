/*
 * Renders a native bot card for image-translate plugin messages, showing a loading spinner until
 * the latest content reports the finished status and a subtitle afterwards. Once finished, it
 * builds a TranslateResult by pairing the plugin's translation list with per-image paragraphs from
 * the card metadata. It reports that result through FEEDBACK_TRANSLATE_MSG and sends it again as a
 * route event when the card is tapped. The companion's mapper picks which cards use this holder,
 * and newInstance inflates it.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativePhotoTranslateBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.translate.MetaDataBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IContentUpdater

class NativePhotoTranslateVH(private val binding: VhNativePhotoTranslateBinding, eventHandler: IViewHolder.IEventHandler) : IViewHolder(binding.root, eventHandler), IContentUpdater {


    override fun updateContent(cardData: BaseCardData) {
        // Static cards count as finished whatever their content says; otherwise a missing last
        // content or status becomes an empty string, which shows the loading state.
        if (cardData.isStatic) {
            setStyle(MsgStatusType.FINISHED.status, cardData)
        } else {
            val lastOrNullContent = cardData.lastOrNullContent()
            setStyle(lastOrNullContent?.getString(
                "status") ?: "", cardData)
        }
    }

    override fun onViewRecycled() {

    }

    /**
     * Returns null when the plugin result is empty, has no entries or fails to parse, so neither
     * caller sends an event.
     */
    private fun transformedJsonString(cardData: BaseCardData): TranslateResult? {
        return try {
            val content = this.getContent(cardData)
            val json = JSON.parseObject(content)
            val pluginResult = json.getString("pluginResult")
            if (pluginResult.isNullOrEmpty()) return null

            val translateList: MutableList<TranslateBean> = JSON.parseArray(pluginResult, TranslateBean::class.java)
            if (translateList.isNullOrEmpty()) return null

            val indexMap: HashMap<Int, ArrayList<TranslateParagraphBean>> = HashMap()

            // Paragraphs are keyed by image index; metadata images without an index are dropped,
            // and a repeated index keeps the last entry.
            JSON.toJavaObject(cardData.getMetaData(), MetaDataBean::class.java)?.translate_images?.forEach {
                val index = it.index
                if (index != null) {
                    indexMap[index.toInt()] = it.translate_paragraph ?: arrayListOf()
                }
            }

            // A lone translation without an index cannot be matched by key, so it takes the only
            // indexed image's paragraphs, e.g. [{index=null}] with {0: [p1, p2]} gets [p1, p2].
            if (translateList.size == 1 && indexMap.size == 1 && translateList[0].index == null) {
                translateList[0].translateParagraph = indexMap.entries.first().value
            } else {
                translateList.forEach {
                    // A translation whose index has no metadata entry, including a null index,
                    // gets an empty paragraph list.
                    it.translateParagraph = indexMap.getOrDefault(it.index, arrayListOf())
                }
            }

            val translateResult = TranslateResult()
            translateResult.translateList = translateList

            //取关联卡片中第一个文本卡片的内容
            val imageCard = CardFinder.findAllRelatedCardList(cardData).firstOrNull { card -> card.contentType == "text" }
            translateResult.resultContent = imageCard?.getContent()

            translateResult
        } catch (_ : Throwable) {
            null
        }
    }

    private fun setStyle(status: String, cardData: BaseCardData) {
        if (status == MsgStatusType.FINISHED.status) {
            binding.cardSubTitle.visibility = View.VISIBLE
            binding.cardLoading.visibility = View.GONE
            // The click rebuilds the result from the cardData captured at this bind.
            binding.card.setOnClickListener {
                val translateResult = transformedJsonString(cardData)
                if (translateResult != null)
                    eventHandler.handleEvent(Event(EventType.NATIVE_ROUTE_PHOTO_TRANSLATE, translateResult), bindingAdapterPosition)

            }

            //翻译结束时抛出事件
            val translateResultTheFinal = transformedJsonString(cardData)
            // This runs on every updateContent call that sees a finished card, so rebinding the
            // same card sends the feedback event again.
            if (translateResultTheFinal != null)
                eventHandler.handleEvent(Event(EventType.FEEDBACK_TRANSLATE_MSG, translateResultTheFinal), bindingAdapterPosition)
        } else {
            binding.cardSubTitle.visibility = View.GONE
            binding.cardLoading.visibility = View.VISIBLE
        }
    }

    companion object {
        private val mapperInstance = object: CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // A card must pass all four checks, from render type through plugin code, to map
                // to PHOTO_TRANSLATE_NATIVE; otherwise the mapper returns null.
                if (card.renderType != RenderType.NATIVE.type) return null
                if (card.senderType != SenderType.BOT.type) return null
                if (card.contentType != ContentType.PLUGIN.type) return null

                val content = card.firstOrNullContent() ?: return null
                if (content.getString("pluginCode") != PluginCodeType.IMAGE_TRANSLATE_CHAT.type) return null
                return CardType.PHOTO_TRANSLATE_NATIVE;
            }
        }
        val nativePhotoTranslateMapper: CardTypeMapper.IMapper get() = mapperInstance
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativePhotoTranslateVH {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_photo_translate, parent, false)
            val binding = VhNativePhotoTranslateBinding.bind(view)
            return NativePhotoTranslateVH(binding, eventHandler)
        }
    }
}
