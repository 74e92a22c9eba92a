/*
 * Binds a chat-feed list item that renders the card's getContent2 text as Markdown in a
 * MarkwonRecyclerView. newInstance builds a new Markwon into the shared companion MARKWON before
 * it constructs the holder, and init reads MARKWON. Making a holder before MARKWON is assigned
 * throws, because it is lateinit. Long presses work as in the recommend holder, except that the
 * down event is recorded through the view's intercept watcher. The companion mapper selects this
 * card type by render, sender and content types and a card code.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

class NativeExerciseRecordVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {


    /**
     * Assigned in init from the inflated layout's tv_markdown view.
     */
    private val markwonTextView: MarkwonRecyclerView

    init {
        markwonTextView = itemView.findViewById(R.id.tv_markdown)
        // Reads the lateinit MARKWON, so the holder takes whichever instance newInstance assigned
        // most recently.
        markwonTextView.setMarkwon(MARKWON)
        markwonTextView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        setOnLongClickListener()
    }

    private fun setOnLongClickListener() {
        //new content 布局长按
        val motionEvent = AtomicReference<MotionEvent>()

        // 拦截事件，数据拷贝
        markwonTextView.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                event?.run {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Stores a copy of the ACTION_DOWN event so the long-press handler can pass along
                        // where the press began. It stays null until the first down.
                        motionEvent.set(MotionEvent.obtain(this))
                    }
                }
            }
        })

        // Returning true consumes the long press; the map carries the stored down copy, or null if
        // none was seen.
        markwonTextView.setOnLongClickListener { v: View? ->
            val extMap: Map<String, Any> = mapOf(
                "motionEvent" to motionEvent.get(),
                "view" to markwonTextView
            )
            val adpoterEvent = Event(
                EventType.SHOW_POP_MENU, extMap
            )
            eventHandler.handleEvent(
                adpoterEvent, bindingAdapterPosition
            )
            true
        }
    }

    /**
     * Uses getContent2 rather than the base getContent for this card.
     */
    override fun getContent(cardData: BaseCardData): String {
        return cardData.getContent2()
    }

    public override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // Each bind replaces the whole Markdown content with this card's text.
        markwonTextView.setData(content)
    }

    public override fun onViewRecycled() {
    }

    companion object {

        const val TAG = "NativeExerciseRecordVH"
        /**
         * Shared by every holder of this class; each newInstance call overwrites it, while holders
         * already built keep the instance they read in init.
         */
        lateinit var MARKWON: Markwon

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeExerciseRecordVH {
            val context = parent.context
            val builder = MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
            // A new Markwon is built for every holder created, not once.
            MARKWON = builder.build()
            return NativeExerciseRecordVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_native_exercise_record_text, parent, false),
                eventHandler
            )
        }

        @JvmStatic
        val nativeExerciseRecordMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Same checks as the recommend mapper, matching a different card code.
                return if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.BOT.type && card.contentType == ContentType.CARD.type && card.extParams[ExtParamType.CARD_CODE.type] == "tongyi-plugin-health-exercise-record") {
                    CardType.EXERCISE_RECORD_NATIVE
                } else null
            }
        }
    }
}
