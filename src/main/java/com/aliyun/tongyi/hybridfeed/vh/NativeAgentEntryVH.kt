/*
 * Shows a native bot card that opens an agent, mood chat, health recommendation or phone tutoring
 * page, and reports click and exposure tracking through the event handler. The companion mapper
 * claims a card for this holder only when it is native, sent by the bot, of card content type, and
 * carries one of four cardCode values. newInstance inflates the layout. updateContent stores the
 * card and turns its last content into an AgentEntryCardEntity according to cardCode.
 * configAgentCard then fills the image and texts and installs the click handler. bind and
 * onViewAttachedToWindow send exposure events, and the attach path reads the cardData that
 * updateContent stored.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AgentEntryCardEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.content
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.bumptech.glide.Glide

class NativeAgentEntryVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    companion object {
        private const val CARD_CODE_AGENT_ENTRY = "tongyi-plugin-agent-entry"
        private const val CARD_CODE_MOOD = "tongyi-plugin-private-mood"
        /**
         * Unlike the other three codes this one is public, so code outside the class can compare
         * against it.
         */
        const val CARD_CODE_PHONE_TUTOR = "tongyi-plugin-phone-tutoring"
        private const val CARD_HEALTH = "tongyi-plugin-health-improve-recommend"

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.BOT.type
                    && card.contentType == ContentType.CARD.type
                    && (card.extParams["cardCode"] == CARD_CODE_AGENT_ENTRY
                            || card.extParams["cardCode"] == CARD_CODE_MOOD
                            || card.extParams["cardCode"] == CARD_HEALTH
                            || card.extParams["cardCode"] == CARD_CODE_PHONE_TUTOR)
                ) {
                    CardType.CARD_AGENT_ENTRY
                } else null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAgentEntryVH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_agent_entry, parent, false)
            return NativeAgentEntryVH(view, eventHandler)
        }
    }

    private val layoutCard: ViewGroup = itemView.findViewById(R.id.layoutCard)
    private val imageView: ImageView = layoutCard.findViewById(R.id.imageView)
    private val tvTitle: TextView = layoutCard.findViewById(R.id.tvTitle)
    private val tvSubtitle: TextView = layoutCard.findViewById(R.id.tvSubtitle)
    /**
     * Written only by updateContent and null before its first call. The click lambda and
     * onViewAttachedToWindow read it at event time, and they skip their tracking while it is null.
     */
    private var cardData: BaseCardData? = null

    /**
     * 填充卡片内容并设置layoutCard点击事件
     */
    private fun configAgentCard(agent: AgentEntryCardEntity, eventType: EventType = EventType.NATIVE_ROUTER) {
        // The picture URL comes from the entity as given. For health cards it has already been
        // chosen between the light and dark icon.
        Glide.with(imageView).load(agent.profilePictureUrl).into(imageView)
        tvTitle!!.text = agent.mainTitle
        tvSubtitle!!.text = agent.subTitle
        // Each call replaces the previous listener. The router event always fires, but the
        // tracking event needs cardData, which the lambda reads at click time rather than when the
        // listener was set.
        layoutCard!!.onDebounceClick {
            // eventType is NATIVE_ROUTER unless the caller overrides it; only the health branch
            // passes NATIVE_ROUTER_URL_NO_HOST.
            eventHandler!!.handleEvent(Event(eventType, agent.schema), bindingAdapterPosition)
            val finalCardData = cardData
            if (finalCardData != null) {
                // Phone tutoring clicks are tagged with the message id, or an empty string when
                // the payload has none. All other codes send the rec_card click instead.
                if (CARD_CODE_PHONE_TUTOR == finalCardData.extParams["cardCode"]) {
                    eventHandler!!.handleEvent(
                        Event(
                            EventType.UT_CLICK,
                            SpmEvent(
                                "voice_call_teacher_card_click",
                                spmEvent = "voice_call_teacher_card_click",
                                args = mapOf<String, String>(
                                    "c1" to (finalCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                                        ?: "")
                                )
                            )
                        ),
                        bindingAdapterPosition
                    )
                } else {
                    // The c1 argument is the title text as it reads at click time, which is the
                    // mainTitle that configAgentCard last set.
                    eventHandler!!.handleEvent(
                        Event(
                            EventType.UT_CLICK,
                            SpmEvent(
                                "rec_card",
                                spmEvent = "rec_card_clk",
                                args = mapOf("c1" to tvTitle!!.text.toString())
                            )
                        ),
                        bindingAdapterPosition
                    )
                }
            }
        }
    }

    override fun bind(cardData: BaseCardData) {
        // super.bind runs first. The exposure below reads whatever title text the view holds at
        // that moment.
        super.bind(cardData)
        /**
         * 曝光 rec_card.rec_card_exp
         */
        eventHandler!!.handleEvent(
            Event(
                EventType.UT_EXPOSURE, SpmEvent(
                    "rec_card",
                    spmEvent = "rec_card_exp",
                    args = mapOf("c1" to tvTitle!!.text.toString())
                )
            ),
            bindingAdapterPosition
        )
    }

    override fun getContent(cardData: BaseCardData): String {
        // Only the last content item counts. An absent item yields an empty string, and
        // updateContent treats that as nothing to show.
        return cardData.lastOrNullContent()?.let { it.content() } ?: ""
    }

    override fun updateContent(cardData: BaseCardData) {
        this.cardData = cardData
        val content = getContent(cardData)
        // cardData is stored before this check, so an empty content still updates the tracking
        // source while the views keep their previous values.
        if (content.isEmpty()) {
            return
        }
        // A cardCode outside these four branches leaves the views untouched.
        when (cardData.extParams["cardCode"]) {
            CARD_CODE_AGENT_ENTRY -> {
                val entity = JsonUtil.fromJson(content, AgentEntryCardEntity::class.java)
                entity ?: return
                configAgentCard(entity)
            }

            CARD_CODE_MOOD -> {
                val jsonObject = JsonUtil.parseObject(content)
                jsonObject ?: return
                val moodName = jsonObject.getString("name")
                val moodDesc = jsonObject.getString("desc")
                val moodProfile = jsonObject.getString("profile")
                // The mood payload has no link of its own. The link is built from the session id,
                // and a missing id is written into the query as the text null.
                val sessionId = cardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
                //跳转链接：tongyi://page/moodChat?sessionId=xx
                val schemaStr = "tongyi://page/moodChat?sessionId=${sessionId}"
                val model = AgentEntryCardEntity()
                model.schema = schemaStr
                model.mainTitle = moodName
                model.subTitle = moodDesc
                model.profilePictureUrl = moodProfile
                configAgentCard(model)
            }

            CARD_HEALTH -> {
                val jsonObject = JsonUtil.parseObject(content)
                jsonObject ?: return
                val title = jsonObject.getString("title")
                val subtitle = jsonObject.getString("text")
                val icon = jsonObject.getString("icon")
                val nightIcon = jsonObject.getString("iconDark")
                val url = jsonObject.getString("uri")
                val model = AgentEntryCardEntity()
                model.schema = url
                model.mainTitle = title
                model.subTitle = subtitle
                // The icon is chosen once, at update time. A theme change has no effect until the
                // next updateContent.
                model.profilePictureUrl = if (DarkThemeManager.isDarkMode()) nightIcon else icon
                configAgentCard(model, EventType.NATIVE_ROUTER_URL_NO_HOST)
            }

            CARD_CODE_PHONE_TUTOR -> {
                val entity = JsonUtil.fromJson(content, AgentEntryCardEntity::class.java)
                entity ?: return
                val schema = entity.schema
                // A tutoring entity without a schema is dropped, so no content or click handler is
                // installed for it.
                if (schema.isNullOrEmpty()) return
                entity.schema = (Uri.parse(schema)
                    .buildUpon()
                    .appendQueryParameter(
                        "chatContextMsgId",
                        cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String? ?: "")
                    .build().toString())
                configAgentCard(entity)
            }
        }
    }

    /**
     * Left empty, so the image view and the click listener stay as they are when the holder is
     * recycled.
     */
    override fun onViewRecycled() {}
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        val finalCardData = cardData
        if (finalCardData != null) {
            /**
             * 曝光
             */
            if (CARD_CODE_PHONE_TUTOR == finalCardData.extParams["cardCode"]) {
                eventHandler!!.handleEvent(
                    Event(
                        EventType.UT_EXPOSURE,
                        SpmEvent(
                            "voice_call_teacher_card_exp",
                            null,
                            "voice_call_teacher_card_exp",
                            mapOf(
                                "c1" to (finalCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                                    ?: "")
                            ),
                            false
                        )
                    ), bindingAdapterPosition
                )
            }
        }
    }

}
