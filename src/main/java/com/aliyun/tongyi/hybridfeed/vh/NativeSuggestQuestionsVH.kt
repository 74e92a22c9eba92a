/*
 * Shows the suggested follow-up questions under a chat message as one native feed row, and reports
 * clicks and exposures through the event handler. The mapper only claims native append cards whose
 * content type is the question list or its loading state. Each bind runs updateParams to decide
 * row visibility and updateContent to rebuild the question container. Questions become inflated
 * views; each added view fires an exposure event, and a tap sends a SEND_QUERY event followed by a
 * click-tracking event.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.NativeSuggestionItemPlaceHolder
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.widget.CustomSizeGradientTextView
import kotlin.jvm.JvmStatic

class NativeSuggestQuestionsVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    /**
     * Divider whose visibility follows whether any question or placeholder is shown.
     */
    private val line: View
    /**
     * Container that updateContent empties and refills on every bind.
     */
    private val linearLayout: LinearLayout
    init {
        line = itemView.findViewById(R.id.line)
        linearLayout = itemView.findViewById(R.id.ll_container)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeSuggestQuestionsVH {
            return NativeSuggestQuestionsVH(
                R.layout.vh_native_suggest_questions, parent, eventHandler
            )
        }

        /**
         * Needs all three checks to match; any other render type, sender type or content type
         * gives null, so this holder does not claim the card.
         */
        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.APPEND.type && listOf<String?>(
                        ContentType.APPEND_QUESTION.type, ContentType.APPEND_QUESTION_LOADING.type
                    ).contains(card.contentType)
                ) {
                    CardType.SUGGEST_QUESTIONS_NATIVE
                } else null
            }
        }
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // Both checks read the same FEED_SHOW_MODE payload value, and the row is hidden in either
        // the SHARE or the DELETE mode. Visibility is reset on every update, so a reused holder
        // hidden in one of these modes becomes visible again for a card in any other mode.
        if (payload.payloadParams.get(PayloadParamType.FEED_SHOW_MODE.type) == HybridAdapterShowMode.SHARE.type
            || payload.payloadParams.get(PayloadParamType.FEED_SHOW_MODE.type) == HybridAdapterShowMode.DELETE.type
        ) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
    }

    override fun onViewRecycled() {
    }

    override fun updateContent(cardData: BaseCardData) {
        // The holder is reused across cards, so without this clear the old questions would pile up
        // under the new ones. For a content type other than the two handled below, the container
        // stays empty and the line keeps its previous visibility.
        linearLayout.removeAllViews()
        if (cardData.contentType == ContentType.APPEND_QUESTION_LOADING.type) {
            line.setVisibility(View.VISIBLE)
            // The loading state always shows two placeholder items and the line.
            configPlaceHolder()
        } else if (cardData.contentType == ContentType.APPEND_QUESTION.type) {
            var suggestQuestionsData: SuggestQuestionsData?
            try {
                // Reads the "content" object of the last content entry. A missing or empty object,
                // or any exception while converting it, leaves the data null, so no questions are
                // added and the line is hidden.
                val content = cardData.lastOrNullContent()
                    ?.getJSONObject("content")
                if (content != null && !content.isEmpty()) {
                    suggestQuestionsData = content.toJavaObject(SuggestQuestionsData::class.java)
                } else {
                    suggestQuestionsData = null
                }
            } catch (e: Exception) {
                suggestQuestionsData = null
            }
            // A missing message id becomes an empty string, which is still sent as c1 in the
            // tracking events.
            val msgId = cardData.payloadParams.get(PayloadParamType.MESSAGE_ID.type) as String? ?: ""
            var size: Int
            // With an agent id only the plain questions are shown
            if (!(cardData.extParams.get(ExtParamType.AGENT_ID.type) as String?).isNullOrEmpty()) {
                size = configNormalQuestions(
                    msgId,
                    if (suggestQuestionsData != null) suggestQuestionsData.recommendedQuestions else null
                )
            } else {
                // Colourful questions are added first, so they appear above the plain ones. For
                // example, 2 colourful and 3 plain questions give size 5 and a visible line, while
                // null lists on both sides give 0 and a hidden line.
                size = configColorfulQuestions(
                    msgId,
                    if (suggestQuestionsData != null) suggestQuestionsData.opsRecommendedQuestions else null
                )
                size += configNormalQuestions(
                    msgId,
                    if (suggestQuestionsData != null) suggestQuestionsData.recommendedQuestions else null
                )
            }
            line.setVisibility(if (size > 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Fixed count of two placeholders, each wrap-sized like a real question item.
     */
    private fun configPlaceHolder() {
        val placeholder1 = NativeSuggestionItemPlaceHolder(itemView.getContext())
        val placeholder2 = NativeSuggestionItemPlaceHolder(itemView.getContext())
        linearLayout.addView(placeholder1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.addView(placeholder2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun configNormalQuestions(msgId: String, list: List<String>?): Int {
        if (null != list) {
            for (ques in list) {
                // Inflated with no parent, so the wrap-content layout params are supplied when the
                // view is added to the container below.
                val questionView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_native_suggest_question, null, false)
                val tvTitle: CustomSizeGradientTextView = questionView.findViewById(R.id.tvTitle)
                val llContainer: ViewGroup = questionView.findViewById(R.id.ll_container)
                // Plain questions always get the non-gradient text and the bordered capsule
                // background.
                tvTitle.setGradient(false)
                llContainer.setBackgroundResource(R.drawable.bg_radius_8_bg_capsule_border_line_border)
                tvTitle.setText(ques)
                // Each listener captures its own question string and the message id of this bind.
                tvTitle.onDebounceClick {
                    this@NativeSuggestQuestionsVH.onClickItem(msgId, ques)
                }
                linearLayout.addView(questionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Exposure is reported while binding, so binding the same card again reports every
                // question again.
                utExposure(msgId, ques)
            }
        }
        // The count equals the number of views added, since one view is added per list entry.
        return if (list == null) 0 else list.size
    }

    private fun configColorfulQuestions(
        msgId: String,
        opsRecommendedQuestions: List<OpsRecommendedQuestions>?
    ): Int {
        if (null != opsRecommendedQuestions) {
            for (ques in opsRecommendedQuestions) {
                val questionView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_native_suggest_question, null, false)
                val tvTitle: CustomSizeGradientTextView = questionView.findViewById(R.id.tvTitle)
                val llContainer: ViewGroup = questionView.findViewById(R.id.ll_container)
                // Only entries flagged showColorful get gradient text and the guide background;
                // other entries keep whatever the layout itself defines.
                if (ques.showColorful) {
                    tvTitle.setGradient(true)
                    llContainer.setBackgroundResource(R.drawable.bg_new_guide_query)
                }
                // The visible text is the query, but a tap sends the entry's prompt instead.
                tvTitle.setText(ques.query)
                tvTitle.onDebounceClick {
                    this@NativeSuggestQuestionsVH.onClickItem(msgId, ques)
                }
                linearLayout.addView(questionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                utExposure(msgId, ques.query)
            }
        }
        return if (opsRecommendedQuestions == null) 0 else opsRecommendedQuestions.size
    }

    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    /**
     * A plain question is sent as its own text, tagged with the probe_rec user action.
     */
    private fun onClickItem(msgId: String, query: String) {
        val userContextParam = JSONObject()
        userContextParam.put("userAction", "probe_rec")
        val entity = SendQueryEntity(query, userContextParam)
        val event = Event(EventType.SEND_QUERY, entity)
        // The non-null assertion throws if the holder was built without an event handler. The
        // query is sent before the click is tracked.
        eventHandler!!.handleEvent(event, bindingAdapterPosition)
        utClick(msgId, query)
    }

    private fun onClickItem(msgId: String, recommendedQuestions: OpsRecommendedQuestions) {
        val query = recommendedQuestions.query
        // A null prompt is sent as an empty string, while click tracking still uses the displayed
        // query.
        val prompt = recommendedQuestions.prompt ?: ""
        val userContextParam = JSONObject()
        userContextParam.put("userAction", "probe_rec")
        // Besides the prompt, this entity carries the entry's params, userAction and actionSource,
        // which the plain-question path does not supply.
        val entity = SendQueryEntity(
            prompt,
            userContextParam,
            recommendedQuestions.params,
            recommendedQuestions.userAction,
            recommendedQuestions.actionSource
        )
        val event = Event(EventType.SEND_QUERY, entity)
        eventHandler!!.handleEvent(event, bindingAdapterPosition)
        utClick(msgId, query)
    }

    /**
     * Click tracking puts the message id in c1 and the query, or an empty string when it is null,
     * in c2.
     */
    private fun utClick(msgId: String, query: String?) {
        eventHandler!!.handleEvent(
            Event(
                EventType.UT_CLICK,
                SpmEvent(
                    "chat",
                    null,
                    "probecontent_clk",
                    mapOf("c1" to msgId, "c2" to (query ?: ""))
                )
            ), bindingAdapterPosition
        )
    }

    /**
     * Same c1/c2 layout as the click event, sent once for each question view added.
     */
    private fun utExposure(msgId: String, query: String?) {
        eventHandler!!.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent("chat", null, "probe_exp", mapOf("c1" to msgId, "c2" to (query ?: "")))
            ), bindingAdapterPosition
        )
    }

}
