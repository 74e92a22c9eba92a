/*
 * Shows a bot record card in the feed, binding a title and a status subtitle and turning taps into
 * events for the handler. The companion builds holders from the inflated layout, tests whether a
 * card qualifies and supplies a mapper that tags qualifying cards as RECORD_CARD. Both
 * updateContent and updateParams go through bindInner, which resets the view, maps the card with
 * mapToRecordCardData and keeps the result in recordData. The card click handler reads that field
 * later, and each successful bind also sends NOTIFY_RECEIVED_ANSWER_RECORD to the handler.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.ItemRecordCardLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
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

class NativeRecordCardVH(
    private val binding: ItemRecordCardLayoutBinding,
    eventHandler: IEventHandler
) : IViewHolder(binding.root, eventHandler) {
    companion object {
        private const val TAG = "NativeRecordCardVH"

        /**
         * Inflates with the parent's layout params but does not attach the view, so the caller
         * decides when it is attached.
         */
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeRecordCardVH {
            val binding = ItemRecordCardLayoutBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_record_card_layout, parent, false
                )
            )
            return NativeRecordCardVH(binding, eventHandler)
        }

        /**
         * mapToRecordCardData parses this string as JSON and treats an empty result as no record.
         */
        fun recordGetContent(cardData: BaseCardData): String {
            return cardData.firstOrNullContent().contentOrEmpty()
        }

        // A native bot card whose first content item is a record profile
        fun BaseCardData.isRecordCardData() = when {
            renderType != RenderType.NATIVE.type -> false
            senderType != SenderType.BOT.type -> false
            contentType != ContentType.CARD.type -> false
            else -> firstOrNullContent()?.getString("cardCode") == "record_profile"
        }

        /**
         * Gives RECORD_CARD only when isRecordCardData holds; for any other card it returns null,
         * so this mapper assigns no type.
         */
        val nativeRecordCardMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.isRecordCardData()) CardType.RECORD_CARD else null
            }
        }
    }

    init {
        // This event carries no payload, so it can be sent even when recordData is null.
        binding.saveMsg.onDebounceClick {
            val event = Event(EventType.GO_MINE_RECORDS)
            eventHandler.handleEvent(
                event,
                bindingAdapterPosition,
            )
        }
        binding.card.onDebounceClick {
            // recordData is read when the click happens, so it is null unless the latest bind has
            // passed the checks above.
            val event = Event(EventType.GO_RECORD_RESULT, recordData)
            eventHandler.handleEvent(
                event,
                bindingAdapterPosition,
            )
        }
    }

    override fun getContent(cardData: BaseCardData): String {
        return recordGetContent(cardData)
    }

    private var recordData: RecordCardData? = null
    /**
     * The formatter is created once per holder and uses the device locale; createTime is passed
     * through Date(long), so it is read as epoch milliseconds.
     */
    private val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault())

    @SuppressLint("SetTextI18n")
    override fun updateContent(cardData: BaseCardData) {
        bindInner(cardData)
    }

    override fun updateParams(payload: BaseCardData) {
        bindInner(payload)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun bindInner(cardData: BaseCardData) {
        // The previous record, title and subtitle are cleared first. Nothing new is bound or
        // notified unless the card maps and sessionId, messageId and transId are all non-empty.
        recordData = null
        binding.cardTitle.text = ""
        binding.cardSubTitle.text = ""
        // The method exits here with empty texts if the card is not a record card or its content
        // fails to map.
        val data = cardData.mapToRecordCardData() ?: return
        if (data.sessionId.isNullOrEmpty() || data.messageId.isNullOrEmpty() || data.transId.isNullOrEmpty()) {
            return
        }
        recordData = data

        logD("updateContent recordData: $recordData")
        // The notification is sent on every successful bind, including payload rebinds through
        // updateParams, so the handler may get the same record more than once.
        notifyReceivedAnswerRecord(recordData!!)
        binding.apply {
            cardTitle.text = data.title
            cardTitle.setOnTouchListener(noHorizontalScrollTouchListener)
            // When the summary is finished, the subtitle shows the formatted creation time;
            // otherwise it shows a fixed in-progress text.
            cardSubTitle.text = if (data.processStatus.isSummarizeDone()) "创建于${sdf.format(Date(data.createTime))}" else "智能总结中..."
        }
    }

    private fun notifyReceivedAnswerRecord(recordCardData: RecordCardData) {
        val event = Event(EventType.NOTIFY_RECEIVED_ANSWER_RECORD, recordCardData)
        eventHandler.handleEvent(event, bindingAdapterPosition)
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    /**
     * Nothing is released here. The stale recordData stays until the next bind, which clears it
     * before doing anything else.
     */
    override fun onViewRecycled() {
    }
}
