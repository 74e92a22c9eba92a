/*
 * Renders a card that suggests starting a new topic: a tip line plus a vertical list of tappable
 * suggested questions parsed from the card's last content entry. Each bind parses the JSON, sets
 * the tip, clears the container, reports one exposure for the whole card, then appends operation
 * questions before plain ones. Tapping any item turns it into a SEND_QUERY event for the event
 * handler, tagged with this holder's adapter position, followed by a click report.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.uikit.widget.CustomSizeGradientTextView
import com.aliyun.ut.tracker.UTTrackerHelper

class NativeNewTopicVH(
    @LayoutRes layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private val linearLayout = itemView.findViewById<LinearLayout>(R.id.ll_container)
    private val textView = itemView.findViewById<TextView>(R.id.text_view)

    override fun updateContent(cardData: BaseCardData) {
        // Any parse failure, or a missing or empty "content" object, leaves contentData null, so
        // the card shows only the tip and no questions.
        val contentData: SuggestQuestionsData? = try {
            val jo = cardData.lastOrNullContent()?.getJSONObject("content")
            if (jo.isNullOrEmpty()) null else jo.toJavaObject(SuggestQuestionsData::class.java)
        } catch (e: Exception) {
            null
        }
        // Falls back to the built-in tip when the card has no "newConversationTips" value or it is
        // empty.
        textView.text = cardData.lastOrNullContent()?.getString("newConversationTips").ifNullOrEmpty { "欢迎回来，聊聊新话题" }
        // Holders are reused across cards, so old items must be dropped before adding new ones or
        // they would pile up.
        linearLayout.removeAllViews()
        // For example, queries "a" and "b" give "a;b", and null contentData gives null.
        val queryListName = contentData?.allOpsRecommendedQuestions()?.map { it.query }?.joinToString(";")
        UTTrackerHelper.viewExposureManualReporterSpm("5176.30534011.result_card.continue_ask_paa", "page_tongyi_chat_main", "continue_ask_paa_display", mapOf("paa_query_list" to queryListName))
        // Operation questions are added first, so they appear above the plain questions in the
        // container.
        configColorfulQuestions(contentData?.opsRecommendedQuestions)
        configNormalQuestions(contentData?.recommendedQuestions)
        TLogger.debug("NativeNewTopicVH", "itemSize: ${linearLayout?.childCount}")
    }

    /**
     * Returns the number of items added, or 0 when the list is null.
     */
    private fun configNormalQuestions(normalQuestions: List<String>?): Int {
        normalQuestions?.forEach {
            // Inflated without a parent, so sizes are set explicitly in addView below.
            val itemLayout = LayoutInflater.from(itemView.context).inflate(R.layout.item_native_suggest_question, null, false)
            val tvTitle = itemLayout.findViewById<CustomSizeGradientTextView>(R.id.tvTitle)
            val linearLayoutChild = itemLayout.findViewById<ViewGroup>(R.id.ll_container)
            // Plain questions turn off the gradient and get a bordered background, which sets them
            // apart from operation questions.
            tvTitle.setGradient(false)
            linearLayoutChild.setBackgroundResource(R.drawable.bg_radius_8_bg_capsule_border_line_border)
            tvTitle.text = it
            tvTitle.onDebounceClick { _ -> onClickItem(it) }
            linearLayout.addView(itemLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        return normalQuestions?.size ?: 0
    }

    /**
     * Unlike plain questions, each item here also sends its own exposure report, and the method
     * returns the list size or 0 for null.
     */
    private fun configColorfulQuestions(colorSuggestList: List<OpsRecommendedQuestions>?): Int {
        colorSuggestList?.forEach {
            val itemLayout = LayoutInflater.from(itemView.context).inflate(R.layout.item_native_suggest_question, null, false)
            val tvTitle = itemLayout.findViewById<CustomSizeGradientTextView>(R.id.tvTitle)
            tvTitle.text = it.query
            tvTitle.onDebounceClick { _ -> onClickItem(it) }
            linearLayout.addView(itemLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            UTTrackerHelper.viewExposureManualReporterSpm("5176.30534011.result_card.continue_ask_paa", "page_tongyi_chat_main", "continue_ask_single_paa_display", mapOf("paa_query" to it.query, "req_id" to ""))
        }
        return colorSuggestList?.size ?: 0
    }

    private fun onClickItem(title: String) {
        val eventData = SendQueryEntity(title, JSONObject().apply {
            put("userAction", "probe_rec")
        })
        val event = Event(EventType.SEND_QUERY, eventData)
        eventHandler.handleEvent(event, bindingAdapterPosition)
        UTTrackerHelper.viewClickReporterSpm("5176.30534011.result_card.continue_ask_paa", "page_tongyi_chat_main", "continue_ask_paa_click", mapOf("paa_query" to title, "req_id" to ""))
    }

    /**
     * Sends the item's prompt, or an empty string if it is null, rather than the displayed query,
     * along with its params, userAction and actionSource; the click report uses the query.
     */
    private fun onClickItem(item: OpsRecommendedQuestions) {
        val eventData = SendQueryEntity(item.prompt ?: "", JSONObject().apply {
            put("userAction", "probe_rec")
        }, item.params, item.userAction, item.actionSource)
        val event = Event(EventType.SEND_QUERY, eventData)
        eventHandler.handleEvent(event, bindingAdapterPosition)
        UTTrackerHelper.viewClickReporterSpm("5176.30534011.result_card.continue_ask_paa", "page_tongyi_chat_main", "continue_ask_paa_click", mapOf("paa_query" to (item.query ?: ""), "req_id" to ""))
    }

    companion object {

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IEventHandler
        ): NativeNewTopicVH {
            val layoutId = R.layout.vh_native_new_topic
            return NativeNewTopicVH(layoutId, parent, eventHandler)
        }

        // Matches native "append new topic" cards
        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns NEW_TOPIC only when render, sender and content types all match; otherwise it
            // returns null.
            override fun map(card: BaseCardData): CardType? =
                if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.APPEND.type && card.contentType == ContentType.APPEND_NEW_TOPIC.type) CardType.NEW_TOPIC else null
        }
    }

}
