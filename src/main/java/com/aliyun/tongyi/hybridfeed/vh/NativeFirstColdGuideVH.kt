/*
 * Shows a native first-session guide card with a greeting line and a prompt card. The companion
 * mapper claims native card-content items whose extParams "cardCode" is "first_cold_guide", and
 * newInstance inflates the holder's layout. updateContent parses the card's content JSON into
 * ColdChatGuideData, joins the greeting parts into the small text view and passes the guide
 * content to the prompt card. bind installs the prompt listener, so a tapped prompt reaches the
 * event handler as a SEND_QUERY event carrying the prompt text and this holder's adapter position.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData
import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard
import com.aliyun.tongyi.kit.utils.JsonUtil
import kotlin.jvm.JvmStatic

class NativeFirstColdGuideVH(
    itemView: View,
    eventHandler: IEventHandler
) : IViewHolder(itemView, eventHandler) {

    private val textViewSmall: TextView = itemView.findViewById(R.id.textViewSmall)
    private val promptCard: NewGuidePromptCard = itemView.findViewById(R.id.promptCard)

    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)

        // A new listener replaces the previous one on each bind. The exposure and card-click
        // callbacks are left empty, so only prompt taps produce an event.
        promptCard.listener = object : NewGuidePromptCard.Listener {
            override fun onCardExposure(content: IColdChatGuideContent) {
            }

            override fun onCardClick(content: IColdChatGuideContent) {
            }

            override fun onClickPrompt(
                queryItem: QueryItem,
                content: ColdChatGuideContent
            ) {
                val event = Event(EventType.SEND_QUERY, queryItem.prompt)
                // bindingAdapterPosition is read when the prompt is tapped, not when the listener
                // is set, so it reflects the holder's position at click time.
                eventHandler.handleEvent(event, bindingAdapterPosition)
            }
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // With empty content, the method returns before touching any view, so the text and prompts
        // keep whatever they showed before.
        if (content.isEmpty()) return
        val candidate = JsonUtil.fromJson(content, ColdChatGuideData::class.java)
        // Any result that is not a ColdChatGuideData, including null, also exits before the views
        // change.
        if (candidate !is ColdChatGuideData) return
        val desc = (candidate.helloWord?.prefix ?: "") + (candidate.helloWord?.role ?: "") + (candidate.helloWord?.suffix ?: "")
        textViewSmall.text = desc
        promptCard.config(candidate.content)
    }

    override fun onViewRecycled() {
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeFirstColdGuideVH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_first_cold_guide, parent, false)
            return NativeFirstColdGuideVH(view, eventHandler)
        }

        @JvmStatic
        val cardTypeMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // The checks run in order, and the first mismatch returns null, meaning this card
                // is not a first cold guide card.
                if (card.renderType != RenderType.NATIVE.type) {
                    return null
                }
                if (card.contentType != ContentType.CARD.type) {
                    return null
                }
                // A missing "cardCode" key reads as null, which never equals "first_cold_guide",
                // so such cards are rejected here.
                if (card.extParams["cardCode"] != "first_cold_guide") {
                    return null
                }
                return CardType.FIRST_COLD_GUIDE
            }
        }
    }
}
