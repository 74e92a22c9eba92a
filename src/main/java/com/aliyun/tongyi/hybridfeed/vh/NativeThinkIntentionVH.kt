/*
 * Renders a native card that asks whether deep thinking is wanted. The title comes from the card's
 * latest content, and the card has two choice rows. Binding shows or hides the whole item
 * according to the feed show mode. Tapping either row sends an INTENTION_REQUIRE_DEEP_THINK event
 * to the event handler and hides the item. The companion mapper decides which cards this holder
 * renders, and newInstance inflates its layout.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ConfigValueDeepThink
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils

class NativeThinkIntentionVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {

    private val linearLayout = itemView.findViewById<ConstraintLayout>(R.id.ll_container)
    val titleView: TextView = itemView.findViewById(R.id.text_tv)
    val notRequiredLayout: LinearLayout = itemView.findViewById(R.id.action_not_required)

    /**
     * 需要深度思考
     */
    val requiredLayout: LinearLayout = itemView.findViewById(R.id.action_required)

    /**
     * The whole item is hidden while the feed show-mode payload equals SHARE.type or DELETE.type.
     * Any other value makes it visible, so a later call here shows the item again even after a tap
     * has hidden it.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        itemView.run {
            if (payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.SHARE.type ||
                payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.DELETE.type
            ) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
            }

        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // Falls back to an empty title when there is no latest content or it yields no "content"
        // string.
        titleView.text = cardData.lastOrNullContent()?.getString("content") ?: ""
        // Listeners are set again on every bind. bindingAdapterPosition is read when the tap
        // happens, not at bind time, so the event carries the holder's position at that moment.
        // This row sends "off" together with the string stored under "deep_think_ver".
        notRequiredLayout.onDebounceClick {
            val event = Event(
                EventType.INTENTION_REQUIRE_DEEP_THINK,
                ConfigValueDeepThink("off", SharedPreferencesUtils.getString("deep_think_ver"))
            )
            eventHandler.handleEvent(event, bindingAdapterPosition)
            // Hiding is done locally right after dispatch, so the card disappears without waiting
            // for any rebind.
            itemView.visibility = View.GONE
        }
        // Sends the same event type as the other row, differing only in the "auto" value.
        requiredLayout.onDebounceClick {
            val event = Event(
                EventType.INTENTION_REQUIRE_DEEP_THINK,
                ConfigValueDeepThink("auto", SharedPreferencesUtils.getString("deep_think_ver"))
            )
            eventHandler.handleEvent(event, bindingAdapterPosition)
            itemView.visibility = View.GONE
        }
    }

    /**
     * Returns an empty string for every card, whatever its content.
     */
    override fun getContent(cardData: BaseCardData): String = ""

    override fun onViewRecycled() {

    }

    companion object {

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // All three checks must hold: native render type, append sender type and
            // deep-think-intention content type. Any other combination yields null, meaning this
            // mapper does not claim the card.
            override fun map(card: BaseCardData): CardType? {
                return when {
                    card.renderType == RenderType.NATIVE.type
                            && card.senderType == SenderType.APPEND.type
                            && card.contentType == ContentType.DEEP_THINK_INTENTION.type -> CardType.DEEP_THINK_INTENTION_NATIVE

                    else -> null
                }
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeThinkIntentionVH {
            // attachToRoot is false because the RecyclerView adds the item view to the parent
            // itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_deep_think_intention, parent, false)
            return NativeThinkIntentionVH(itemView, eventHandler = eventHandler)
        }
    }
}
