/*
 * Recognises bot-sent, natively rendered translation cards and shows them as a clickable list item
 * with a title and a creation time. The companion mapper and mapToTranslateCardData both call
 * isTranslateCardData, so choosing the card type and parsing the card agree on which cards
 * qualify. updateContent and updateParams both go through bindInner. bindInner parses the card's
 * first content JSON and its session and message ids into TranslationCardData and stores the
 * result in recordData. The two click handlers set in init read recordData only when tapped, so
 * they send whatever the latest bind left there.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemTranslateCardLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NativeTranslationCardVH constructor(
    private val binding: ItemTranslateCardLayoutBinding,
    eventHandler: IViewHolder.IEventHandler
): IViewHolder(binding.root, eventHandler) {

    init {
        // bindingAdapterPosition is read inside the lambda, so it is taken at click time rather
        // than when the holder is constructed.
        binding.saveMsg.onDebounceClick {
            val event = Event(EventType.GO_MINE_TRANSLATE_RECORDS, recordData)
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }
        binding.card.onDebounceClick {
            val event = Event(EventType.GO_TRANSLATE_RECORD_RESULT, recordData)
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }
    }

    private var recordData: TranslationCardData? = null
    /**
     * There is one formatter per holder. The pattern gives an unpadded month and day with a
     * two-digit 24-hour time, in the device's default locale.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault())

    companion object {
        private const val TAG = "NativeTranslationCardVH"

        val nativeTranslationCardMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Any other card yields null, so this mapper does not claim it.
                return if (card.isTranslateCardData()) CardType.TRANSLATION_CARD else null
            }
        }

        // 原生渲染、机器人发送、卡片类型且cardCode为translation_profile时视为翻译卡片
        fun BaseCardData.isTranslateCardData(): Boolean {
            val methodInfo = "mapToTranslateCardData: ${debugDescription()}"
            if (renderType != RenderType.NATIVE.type) return false
            if (senderType != SenderType.BOT.type) return false
            if (contentType != ContentType.CARD.type) return false
            // All three type checks must pass before the content is read. A card with no first
            // content, or whose cardCode is missing or different, is rejected.
            val contentJo = firstOrNullContent() ?: return false
            val cardCode = contentJo.getString("cardCode")
            return cardCode == "translation_profile"

        }

        /**
         * 创建翻译卡片VH实例
         */
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeTranslationCardVH {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself. parent is
            // passed only so the layout params resolve.
            val root = inflater.inflate(R.layout.item_translate_card_layout, parent, false)
            val binding = ItemTranslateCardLayoutBinding.bind(root)
            return NativeTranslationCardVH(binding, eventHandler)
        }

        fun translationGetContent(cardData: BaseCardData): String {
            // mapToTranslateCardData treats an empty result from here as no card.
            return cardData.firstOrNullContent().contentOrEmpty()
        }
    }

    override fun getContent(cardData: BaseCardData): String {
        return translationGetContent(cardData)
    }

    @SuppressLint("SetTextI18n")
    override fun updateContent(cardData: BaseCardData) {
        bindInner(cardData)
    }

    /**
     * Full updates and payload-only updates rebind the same way, so a partial update replaces
     * every shown field.
     */
    override fun updateParams(payload: BaseCardData) {
        bindInner(payload)
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun bindInner(cardData: BaseCardData) {

        // This returns early when the card is not a translation card, has empty content or fails
        // to parse. The views and recordData are then cleared.
        val translationCardData = cardData.mapToTranslateCardData()
        // All three ids must be present. Without them recordData is cleared, so clicks send null.
        if (translationCardData == null ||
            translationCardData.sessionId.isNullOrEmpty() ||
            translationCardData.messageId.isNullOrEmpty() ||
            translationCardData.translationSessionId.isNullOrEmpty()) {
            recordData = null
            binding.cardTitle.text = ""
            binding.cardSubTitle.text = ""
            return
        }

        recordData = translationCardData
        logD("updateContent recordData: $translationCardData")
        binding.cardTitle.text = translationCardData.title
        binding.cardTitle.setOnTouchListener(noHorizontalScrollTouchListener)
        // createTime is read as epoch milliseconds. When the JSON lacks it, getLongValue gives 0.
        binding.cardSubTitle.text = "创建于${sdf.format(Date(translationCardData.createTime))}"
    }

    //内部调试日志
    private fun logD(msg: String) {
        // Each log line puts the current thread's description ahead of the message.
        TLogger.debug(
            TAG,
            "🟢 " + Thread.currentThread() + "  " + msg
        )
    }

    override fun onViewRecycled() {
    }

}

fun BaseCardData.mapToTranslateCardData(): TranslationCardData? {
        // The type check runs first, so unrelated cards never reach the JSON parser.
        if (!with(NativeTranslationCardVH) { isTranslateCardData() }) return null
        val contentJson = NativeTranslationCardVH.translationGetContent(this)
        if (contentJson.isEmpty()) return null
        // runCatching turns a parse failure, or a payload id that is not a String, into null.
        // Because runCatching is inline, the inner return null exits the whole function.
        return runCatching {
            val contentJo = JSON.parseObject(contentJson) ?: return null
            val sessionId = payloadParams[PayloadParamType.SESSION_ID.type] as String?
            val messageId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
            val targetLanguage = contentJo.getString("targetLanguage")
            val sourceLanguage = contentJo.getString("sourceLanguage")
            val translationType = contentJo.getString("translationType")
            val translationSessionId = contentJo.getString("translationSessionId")
            // Missing text fields stay null here. bindInner rejects the card when
            // translationSessionId is null or empty, but title and the language fields may stay
            // null.
            val createTime = contentJo.getLongValue("createTime")
            val title = contentJo.getString("title")
            TranslationCardData(
                sessionId,
                messageId,
                targetLanguage,
                sourceLanguage,
                translationType,
                translationSessionId,
                createTime,
                title
            )
        }.getOrNull()
}
