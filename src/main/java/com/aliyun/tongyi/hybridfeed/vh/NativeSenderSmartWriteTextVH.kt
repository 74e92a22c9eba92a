/*
 * Shows a user-sent text message from the smart-writing scene as one styled line: an inline icon,
 * a tinted label, then the message text. The companion mapper picks this card type by checking the
 * card's last content, and newInstance inflates the shared sender-text layout. The init block
 * keeps a copy of the latest touch-down so a long press can pass it, with the view, to the event
 * handler for a pop menu. It also moves the checkbox to the top or the center depending on whether
 * the text wraps. updateParams then sets the underline and tap behaviour from the payload's show
 * mode and tail-card flag.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources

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
import com.aliyun.tongyi.uikit.widget.span.CenterImageSpan

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmStatic

/**
 * 智能写作用户卡片
 */
@SuppressLint("ClickableViewAccessibility")
class NativeSenderSmartWriteTextVH(
    @LayoutRes layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    companion object {
        /**
         * 一个list中，最后一个content才会有效
         */
        @JvmStatic
        val nativeSenderSmartWriteTextMapper = object : CardTypeMapper.IMapper {
            // All four conditions must hold. If the card has no last content, or that content has
            // no ext, sceneLabel is null and the result is null.
            override fun map(card: BaseCardData): CardType? {
                val lastContent = card.lastOrNullContent()
                val ext = lastContent?.getJSONObject("ext")
                val sceneLabel = ext?.getString("sceneLabel")
                if (card.renderType == RenderType.NATIVE.type &&
                    card.senderType == SenderType.USER.type &&
                    card.contentType == ContentType.TEXT.type &&
                    sceneLabel == "smart_writing"
                ) {
                    return CardType.SENDER_SMART_WRITE_TEXT_NATIVE
                }
                return null
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderSmartWriteTextVH {
            return NativeSenderSmartWriteTextVH(R.layout.item_sender_text, parent, eventHandler)
        }

        private const val ICON_TEXT = "icon"
        private const val TEXT_SMART_WRITE = " 智能写作 "
    }
    private val textView: UnderLineTextView
    init {
        textView = itemView.findViewById(R.id.text_view)
        // The framework reuses MotionEvent objects, so a copy is stored. The touch listener
        // returns false, so normal click and long-click handling still runs.
        val lastMotionEvent = AtomicReference<MotionEvent>()
        textView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastMotionEvent.set(MotionEvent.obtain(event))
            }
            false
        }
        textView.setOnLongClickListener {
            // The motion event is null if no ACTION_DOWN has been seen since this holder was
            // created.
            val params = mapOf("motionEvent" to lastMotionEvent.get(), "view" to textView)
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, params),
                bindingAdapterPosition,
            )
            true
        }
        // This runs on every layout pass, so alignment follows the current line count. A lineCount
        // above 1 means the text wrapped, and the checkbox then aligns to the top.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (textView.lineCount > 1) {
                makeCheckBoxInTopVertical()
            }else {
                makeCheckBoxInCenterVertical()
            }
        }
        // Adding the listener on attach and removing it on detach keeps exactly one registration
        // on the observer of the window the view is currently in.
        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }
    override fun updateContent(cardData: BaseCardData) {
        // Index layout: "icon" fills indices 0 to 3, and " 智能写作 " (6 characters) fills 4 to 9. The
        // message starts at index 10, and the spans below rely on these offsets.
        val content = ICON_TEXT + TEXT_SMART_WRITE+ getContent(cardData)

        // 创建颜色 Span，将智能写作文字标记为特定颜色
        val colorSpan = ForegroundColorSpan(itemView.context.getColor(R.color.text_secondary))
        // The icon is a square as wide as the text size in pixels, so it fits one line of text. It
        // gets the same tint as the label.
        val drawable = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_ai_smart_write)!!
        val drawableSize = textView.textSize.toInt()
        drawable.setBounds(0, 0, drawableSize, drawableSize)
        drawable.setTint(itemView.context.getColor(R.color.text_secondary))
        val imageSpan = CenterImageSpan.toCenterImageSpan(drawable)

        // 将 Span 应用到 SpannableString
        val spannableString = SpannableStringBuilder(content).apply {
            // The image span draws the drawable in place of the four placeholder characters
            // "icon".
            setSpan(
                imageSpan,
                0,                 // 起始索引
                ICON_TEXT.length,  // 结束索引
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                colorSpan,
                ICON_TEXT.length,                 // 起始索引
                ICON_TEXT.length + TEXT_SMART_WRITE.length,  // 结束索引
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = spannableString
    }

    override fun updateParams(payload: BaseCardData) {
        TLogger.info(
            "HybridFeedListAdapter",
            "NativeSenderTextVH updateParams payload: $payload",
        )
        super.updateParams(payload)
        // This is true only when the parameter is exactly the string "true". A missing value
        // counts as not tail.
        val isTailCard = "true" == payload.payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type]
        // In share or delete mode the underline follows the tail flag, but taps are disabled. In
        // the normal mode only the tail card is underlined and sends FAST_INPUT when tapped.
        if (HybridAdapterShowMode.SHARE.type == payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] ||
            HybridAdapterShowMode.DELETE.type == payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type]
        ) {
            textView.isUnderlineVisible = isTailCard
            textView.setOnClickListener(null)
        } else if (isTailCard) {
            textView.isUnderlineVisible = true
            textView.setOnClickListener {
                val event =
                    Event(EventType.FAST_INPUT)
                eventHandler.handleEvent(event, bindingAdapterPosition)
            }
        } else {
            textView.isUnderlineVisible = false
            textView.setOnClickListener(null)
        }
    }

    /**
     * Nothing is released here. The listeners set in init stay on the view and are reused on the
     * next bind.
     */
    override fun onViewRecycled() {
    }

}
