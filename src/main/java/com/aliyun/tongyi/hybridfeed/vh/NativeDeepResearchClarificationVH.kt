/*
 * Shows a deep research clarification card whose title is the card content. Tapping the card
 * container fires two events in order: a click tracking event, then a query built from that same
 * text and flagged for deep research. The companion mapper selects the card by render type,
 * content type and card code, with no sender check.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeDeepResearchClarificationBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper

/**
 * @description 深度研究问题补充场景的 VH
 *
 * renderType: RenderType.NATIVE
 * contentType: ContentType.CARD
 * 原生单卡类型：CardCodeType.DEEP_RESEARCH_CLARIFICATION
 *
 */
class NativeDeepResearchClarificationVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private val binding: VhNativeDeepResearchClarificationBinding = VhNativeDeepResearchClarificationBinding.bind(itemView)

    companion object {

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeDeepResearchClarificationVH {
            return NativeDeepResearchClarificationVH(R.layout.vh_native_deep_research_clarification, parent, eventHandler)
        }

        /**
         * 获取卡片类型映射器: 原生深度研究问题补充
         */
        val cardTypeMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // Unlike the choice question mapper, this one has no sender test and no exception
                // guard.
                return if (card.renderType == RenderType.NATIVE.type && card.contentType == ContentType.CARD.type && card.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.DEEP_RESEARCH_CLARIFICATION.type) {
                    CardType.DEEP_RESEARCH_CLARIFICATION
                } else null
            }
        }
    }

    /**
     * update data to view
     */
    override fun updateContent(cardData: BaseCardData) {
        // The text is read once at bind time and captured by the listener, so a tap sends the text
        // shown at the last bind.
        val deepResearchQuery = getContent(cardData)
        binding.tvCardTitle.text = deepResearchQuery
        // Setting the listener replaces any earlier one, so a reused holder sends only its current
        // card's text.
        binding.layoutCardContainer.setOnClickListener {
            // 开始研究按钮点击事件埋点
            eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("start_reserach_clk", null, "main_agent_start_reserach_clk", null)), bindingAdapterPosition)
            // 以卡片内容作为问题发起深度研究查询
            eventHandler.handleEvent(Event(EventType.SEND_QUERY, SendQueryEntity(deepResearchQuery, JSONObject().apply {
                // This flag in the extra params marks the query as a deep research request.
                put("deep_research", true)
            })), bindingAdapterPosition)
        }
    }

    override fun getContent(cardData: BaseCardData): String {
        // Delegates to the parent unchanged.
        return super.getContent(cardData)
    }

    /**
     * Nothing is released on recycle; the next updateContent replaces the listener and title.
     */
    override fun onViewRecycled() {

    }

}
