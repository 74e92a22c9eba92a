/*
 * Renders a user-sent text bubble for cards tagged with the "ai_video" scene label. The text is
 * set on each content update. Feed payload parameters decide whether the underline is drawn and
 * whether a tap sends a fast-input event. Construction wires three things: the last touch-down
 * position, reused by the long-press pop menu; the pop menu itself; and a layout listener that
 * moves the selection checkbox to the top for multi-line text or to the center for one line.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.UnderLineTextView
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

@SuppressLint("ClickableViewAccessibility")
class NativeSenderAIVideoTextVH(
    layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler,
) : ISelectedViewHolder(
    layoutResourceId,
    parent,
    eventHandler
) {
    private val textView: UnderLineTextView = itemView.findViewById(R.id.text_view)

    override fun updateContent(cardData: BaseCardData) {
        textView.text = getContent(cardData)
    }

    /**
     * The parent's handling runs first, then the underline and click state are reset on every
     * payload, so a recycled holder never keeps a stale listener.
     */
    override fun updateParams(payload: BaseCardData) {
        TLogger.info(
            "HybridFeedListAdapter",
            "NativeSenderTextVH updateParams payload: $payload"
        )
        super.updateParams(payload)
        // Only the literal string "true" counts. A missing key gives false.
        val isTail =
            payload.payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] == "true"
        // In share or delete mode, tail cards still show the underline but taps are disabled, so
        // selection is not mixed with fast input.
        if (payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.SHARE.type
            || payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.DELETE.type
        ) {
            textView.setUnderlineVisible(isTail)

            textView.setOnClickListener(null)
        } else {
            if (isTail) {
                textView.setUnderlineVisible(true)

                textView.setOnClickListener(View.OnClickListener {
                    val event = Event(EventType.FAST_INPUT)
                    eventHandler.handleEvent(event, bindingAdapterPosition)
                })
            } else {
                textView.setUnderlineVisible(false)
                textView.setOnClickListener(null)
            }
        }

    }

    override fun onViewRecycled() {
    }

    companion object {

        @JvmStatic
        val nativeSenderAIVideoTextMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // The lookups are null-safe, so a card with no content or no "ext" object yields a
                // null label and is not claimed.
                val lastContent = card.lastOrNullContent()
                val sceneLabel = lastContent?.getJSONObject("ext")?.getString("sceneLabel")
                if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.USER.type
                    && card.contentType == ContentType.TEXT.type
                    && sceneLabel == "ai_video"
                ) {
                    return CardType.SENDER_AI_VIDEO_TEXT_NATIVE
                }
                return null
            }
        }
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) =
            NativeSenderAIVideoTextVH(
                R.layout.item_sender_text,
                parent,
                eventHandler
            )
    }

    /**
     * Runs after textView is initialized, because property initializers and init blocks execute in
     * source order.
     */
    init {
        // remember the last touch-down so the pop menu can be placed at it
        val motionEvent = AtomicReference<MotionEvent>()
        textView.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A copy is needed because the framework recycles the original MotionEvent after
                // dispatch.
                motionEvent.set(MotionEvent.obtain(event))
            }
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // happen.
            false
        }

        textView.setOnLongClickListener { v: View? ->
            val eventData: MutableMap<String, Any> = HashMap()
            eventData["motionEvent"] =
                motionEvent.get()
            eventData["view"] = textView
            val event = Event(
                EventType.SHOW_POP_MENU,
                eventData
            )
            eventHandler.handleEvent(event, bindingAdapterPosition)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass, so the checkbox position follows line count changes after
            // text updates.
            if (textView.getLineCount() > 1) {
                makeCheckBoxInTopVertical()
            } else {
                makeCheckBoxInCenterVertical()
            }
        }
        // The listener is added on attach and removed on detach, so a detached view's tree
        // observer does not keep calling it.
        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }
}
