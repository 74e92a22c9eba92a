/*
 * A chat-feed view holder for a user's native text message. It fades and scales the text in once
 * for live messages, and underlines it and makes it clickable when it is the tail user card or has
 * a matching related image card. The companion mapper picks this card type, and newInstance
 * inflates the layout. bind plays the entry animation, updateParams sets underline and click state
 * from payload flags, and init wires touch, long-press and layout listeners for the holder's
 * lifetime.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.UnderLineTextView
import java.util.concurrent.atomic.AtomicReference

/**
 * The touch listener below delegates without calling performClick, which this lint check would
 * otherwise flag.
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderTextVH(resourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(resourceId, parent, eventHandler) {

    /**
     * The layout passed in must contain text_view, or construction fails when this non-null
     * property is set.
     */
    private val textView: UnderLineTextView = itemView.findViewById(R.id.text_view)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderTextVH {
            return NativeSenderTextVH(R.layout.item_sender_text, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderTextMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // All four checks must match for this card type; any other card gets null.
            override fun map(card: BaseCardData): CardType? {
                return if (RenderType.NATIVE.type == card.renderType
                    && SenderType.USER.type == card.senderType
                    && ContentType.TEXT.type == card.contentType
                    && card.isStatic
                ) CardType.SENDER_NORMAL_TEXT_NATIVE else null
            }
        }
    }

    override fun bind(cardData: BaseCardData) {
        // The base bind runs first. The animation then needs the history flag to be exactly the
        // string "false", so a card with no flag is treated as history and shows without
        // animation.
        super.bind(cardData)
        //非历史消息 才要进行动画逻辑
        if ("false" == cardData.extParams[ExtParamType.IS_HISTORY_MSG.type]) {
            //未播放过动画
            if ("true" != cardData.payloadParams[PayloadParamType.ITEM_ANIMATION_PLAYED.type]) {
                //初始状态
                textView.alpha = 0f
                // These start values are animated to 1 over 300 ms with a decelerating curve.
                textView.scaleX = 0.9f
                textView.scaleY = 0.9f

                // 等待一帧确保 View 已经确定了宽高后再设置缩放中心
                textView.post {
                    //从右向左
                    textView.pivotX = textView.width.toFloat()
                    // The width is 0 before layout, so the pivot is set after a post. The
                    // animation has already started, so its first frames may use the default
                    // pivot; after that the text grows from its top-right corner.
                    textView.pivotY = 0f
                }

                // 启动动画
                textView.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
                // The played flag is stored on the card, not the holder, so binding the same card
                // again skips the animation.
                cardData.payloadParams[PayloadParamType.ITEM_ANIMATION_PLAYED.type] = "true"
            }
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        textView.text = getContent(cardData)
    }

    override fun updateParams(payload: BaseCardData) {
        TLogger.info("HybridFeedListAdapter", "NativeSenderTextVH updateParams payload: $payload")
        super.updateParams(payload)

        // The tail flag is on only when the value is exactly "true"; a missing key counts as
        // false.
        val isTail = payload.payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] == "true"

        val feedShowMode = payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type]
        val isSelectMode = HybridAdapterShowMode.SHARE.type == feedShowMode
                || HybridAdapterShowMode.DELETE.type == feedShowMode

        // Finds the first related image card whose last content has a matching ext imageSource.
        // The safe calls make cards with no content or no ext count as no match.
        val dripCardData = CardFinder.findAllRelatedUserCardList(payload).firstOrNull {
            "image" == it.contentType && "wanx_image_to_image.photo_retouch" == it.lastOrNullContent()
                ?.getJSONObject("ext")?.getString("imageSource")
        }

        // Branch order matters: select mode wins, so its click is always cleared even for tail or
        // matched cards.
        if (isSelectMode) {
            // 选择模式下不响应点击
            textView.setUnderlineVisible(isTail)
            textView.setOnClickListener(null)

        } else if (isTail) {
            textView.setUnderlineVisible(true)
            textView.setOnClickListener {
                eventHandler.handleEvent(Event(EventType.FAST_INPUT), bindingAdapterPosition)
            }

        } else if (dripCardData != null) {
            textView.setUnderlineVisible(true)
            textView.setOnClickListener {
                eventHandler.handleEvent(Event(EventType.FAST_INPUT), bindingAdapterPosition)
            }

        } else {
            textView.setUnderlineVisible(false)
            textView.setOnClickListener(null)
        }
    }

    override fun onViewRecycled() {

    }

    init {
        val holder = this
        // Holds a copy of the latest down event, shared by the touch and long-click listeners. It
        // is copied because the system reuses the original event after dispatch.
        val motionRef = AtomicReference<MotionEvent?>()
        textView.setOnTouchListener { view, event ->
            // 记录按下事件，供长按菜单定位
            if (event.action == MotionEvent.ACTION_DOWN) {
                motionRef.set(MotionEvent.obtain(event))
            }
            // The delegate's result is returned, so it decides whether the event is consumed.
            holder.noHorizontalScrollTouchListener.onTouch(view, event)
        }
        // The long press sends the recorded down event (null if none was seen) and the text view,
        // so the menu can be placed.
        textView.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(
                    EventType.SHOW_POP_MENU,
                    mapOf(
                        "motionEvent" to motionRef.get(),
                        "view" to holder.textView,
                    )
                ), holder.bindingAdapterPosition
            );
            true
        }

        // This runs on every layout pass. Wrapped text (for example 2 lines) pins the checkbox to
        // the top; a single line centers it.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (textView.lineCount > 1) {
                makeCheckBoxInTopVertical()
            } else {
                makeCheckBoxInCenterVertical()
            }
        }
        // The layout listener is added only while attached and removed on detach, so it is
        // re-added each time the view reattaches.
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
