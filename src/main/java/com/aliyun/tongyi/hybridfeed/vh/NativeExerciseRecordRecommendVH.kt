/*
 * Binds a chat-feed list item that parses the card's JSON content into a
 * NativeHealthFootRecommendEntity and shows its text in a footer with part of it coloured. A touch
 * listener keeps a copy of each ACTION_DOWN event, and the long-click listener sends that copy
 * with the footer to the event handler as a SHOW_POP_MENU Event. A tap on the footer sends a
 * HEALTH_FOOT_RECORD Event instead. The companion inflates the item layout and supplies a mapper
 * that picks this card type by its render, sender and content types and its card code.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeHealthFootRecommendEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

class NativeExerciseRecordRecommendVH(
    itemView: View,
    eventHandler: IViewHolder.IEventHandler
) :
    IViewHolder(itemView, eventHandler) {

    /**
     * The only view this holder binds; the text and all listeners go to it.
     */
    private val tvFooter: TextView = itemView.findViewById(R.id.tv_footer)

    init {
        // Runs once per holder, so these listeners stay across every later bind and share one
        // AtomicReference for the last down event.
        setOnLongClickListener()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setOnLongClickListener() {
        //new content 布局长按
        val motionEvent = AtomicReference<MotionEvent>()

        // 拦截事件，数据拷贝
        tvFooter.setOnTouchListener { v: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A copy is kept because the framework may reuse the event object after dispatch,
                // and the original would then hold later values.
                motionEvent.set(MotionEvent.obtain(event))
            }
            // This result is the touch listener's result: if it returns true, the View's own touch
            // handling is skipped, and the click and long-click listeners don't see that event.
            noHorizontalScrollTouchListener.onTouch(v, event)
        }

        // Returning true consumes the long press, so no click follows it; the down event in the
        // map is null if no down has been recorded yet.
        tvFooter.setOnLongClickListener { v: View? ->
            val extMap: Map<String, Any> = mapOf(
                "motionEvent" to motionEvent.get(),
                "view" to tvFooter
            )
            val adpoterEvent = Event(EventType.SHOW_POP_MENU, extMap)
            eventHandler.handleEvent(adpoterEvent, bindingAdapterPosition)
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // Any exception from parsing or binding lands in the catch below, which only logs it.
        val content = getContent(cardData)
        try {
            val healthFootRecommendEntity = JSON.parseObject(
                content,
                NativeHealthFootRecommendEntity::class.java
            )
            // A null parse result skips binding, so the footer keeps the text and click listener
            // from its previous bind.
            healthFootRecommendEntity?.let {
                val ssb = SpannableString(healthFootRecommendEntity.text)
                // Colours characters 7 up to 19 (twelve characters), or up to the end of a
                // shorter text. A text of seven characters or fewer is left uncoloured.
                val spanEnd = minOf(19, ssb.length)
                if (spanEnd > 7) ssb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_theme
                        )
                    ), 7, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvFooter.text = ssb
                // Set again on every bind, which replaces the listener from the previous card.
                tvFooter.setOnClickListener { view ->
                    val extMap = "healthFileUrl"
                    val adpoterEvent = Event(
                        EventType.HEALTH_FOOT_RECORD,
                        extMap
                    )
                    eventHandler.handleEvent(adpoterEvent, bindingAdapterPosition)
                }
            }
        } catch (e: Exception) {
            // On failure the footer is left as it was before this bind.
            TLogger.error(
                TAG, "error: content {" + content + "}"
                        + "  failure:{" + e.message + "}"
            )
        }
    }

    override fun onViewRecycled() {
    }

    companion object {

        const val TAG = "NativeExerciseRecordRecommendVH"

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeExerciseRecordRecommendVH {
            // attachToRoot is false because the list adds the view itself.
            return NativeExerciseRecordRecommendVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_native_health_recommend_text, parent, false),
                eventHandler
            )
        }

        @JvmStatic
        val nativeExerciseRecordRecommendMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Returns this card type only when all four checks pass; a missing card-code entry
                // fails the last check and gives null.
                return if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.BOT.type && card.contentType == ContentType.CARD.type && card.extParams[ExtParamType.CARD_CODE.type] == "tongyi-plugin-health-exercise-recommend") {
                    CardType.EXERCISE_RECORD_RECOMMEND_NATIVE
                } else null
            }
        }
    }
}
