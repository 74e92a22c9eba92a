/*
 * Renders a native single-choice question card as a title plus one tappable row per option,
 * inflated into llQuestion and reused through a view cache. The companion mapper recognises this
 * card from its render type, non-user sender, content type and card code. A tap repeats the same
 * test over the adapter's card list, so only the last such card in the feed forwards a selection.
 * The option text and index go to the event handler, and a later payload update marks the chosen
 * row by its index. The cache is emptied when the holder is recycled.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeChoiceQuestionEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.SimpleViewCache

/**
 * @description 单选问卷场景VH
 *
 * renderType: RenderType.NATIVE
 * contentType: ContentType.CARD
 * senderType: 非 SenderType.USER
 * 原生单卡类型：CardCodeType.CHOICE_QUESTION
 */
class NativeChoiceQuestionVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private var llQuestion: LinearLayoutCompat = itemView.findViewById(R.id.ll_question)
    private var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    /**
     * Rows are inflated with llQuestion as parent only for layout params and are not attached
     * here; updateContent attaches them with addView.
     */
    private var questionViewCache: SimpleViewCache<View> = SimpleViewCache({
        val view: View = LayoutInflater.from(itemView.context).inflate(R.layout.item_native_choice_question, llQuestion, false)
        view
    })

    companion object {

        private const val TAG = "NativeChoiceQuestionVH"

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeChoiceQuestionVH {
            return NativeChoiceQuestionVH(R.layout.vh_native_choice_question, parent, eventHandler)
        }

        /**
         * 获取卡片类型映射器: 原生单选问卷
         */
        @JvmStatic
        val nativeChoiceQuestionMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return try {
                    // All four conditions must hold, and any exception returns null, so a
                    // malformed card maps to no type instead of failing the whole mapping.
                    if (card.renderType == RenderType.NATIVE.type && card.senderType != SenderType.USER.type && card.contentType == ContentType.CARD.type && card.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.CHOICE_QUESTION.type) {
                        CardType.CHOICE_QUESTION
                    } else null
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    /**
     * update to view content.
     */
    override fun updateContent(cardData: BaseCardData) {
        // If parsing yields null, the title is set to null and no option rows are added.
        val entity = GsonUtil.fromJson(cardData.getContent(), NativeChoiceQuestionEntity::class.java)
        // Existing rows go back to the cache before rebuilding, so a rebind never stacks duplicate
        // rows, and child order stays equal to option index, which updateParams relies on.
        questionViewCache.recycleChildren(llQuestion)
        tvTitle.setText(entity?.value?.title)
        entity?.value?.options?.forEachIndexed { index, content ->
            val view = questionViewCache.obtain(itemView.context)
            val tvOption = view.findViewById<TextView>(R.id.tv_content)
            // A cached row may still be selected from an earlier binding, so it starts unselected
            // here.
            tvOption.isSelected = false
            tvOption.text = content
            view.onDebounceClick {
                // 只有列表中最后一个选择题卡片可以响应选择
                val lastQuestion = findLastValidChoiceQuestion()
                // Taps on any earlier question card are ignored. If no list can be read, the
                // lookup returns null, and because cardData is never null the tap is dropped too.
                if (lastQuestion != cardData) {
                    return@onDebounceClick
                }
                // The position is read at tap time, not at bind time, so it follows later moves in
                // the list.
                eventHandler.handleEvent(Event(EventType.NATIVE_SELECTED_QUESTION, Pair(content, index)), bindingAdapterPosition)
            }
            llQuestion.addView(view)
        }
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // The index arrives as a string. Non-numeric or out-of-range values are skipped, for
        // example "3" with three rows (indices 0 to 2).
        val selectedIndex = payload.payloadParams[PayloadParamType.SELECTED_QUESTION_INDEX.type] as String?
        val index = selectedIndex?.toIntOrNull()?.takeIf { it in 0 ..< llQuestion.childCount }
        if (index != null) {
            val questionView = llQuestion.getChildAt(index)
            // Only this row is set selected; other rows keep the state that updateContent gave
            // them.
            questionView.findViewById<TextView>(R.id.tv_content).isSelected = true
        }
    }

    private fun findLastValidChoiceQuestion(): BaseCardData? {
        // 反向查找列表中最后一个有效的选择题卡片
        val adapter = bindingAdapter as? HybridFeedListAdapter ?: return null
        // This returns null when the adapter is not a HybridFeedListAdapter or has no card list.
        return adapter.cardList()?.lastOrNull {
            it.renderType == RenderType.NATIVE.type && it.senderType != SenderType.USER.type && it.contentType == ContentType.CARD.type && it.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.CHOICE_QUESTION.type
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Cached rows belong to this holder's context and layout, so they are dropped when it is
        // recycled.
        questionViewCache.clear()
    }


}
