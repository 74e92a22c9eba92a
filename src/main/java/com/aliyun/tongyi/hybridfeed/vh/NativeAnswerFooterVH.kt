/*
 * Shows the row of action buttons under an answer card and turns taps on them into events for the
 * shared eventHandler. The adapter calls updateParams with a payload. It either hides the whole
 * footer for share or delete modes, or it reads the answer feature JSON to choose which buttons
 * appear and in what order. It then sends exposure tracking events, styles the like and dislike
 * states, and binds regenerate with the current card. Click handlers report bindingAdapterPosition
 * so the handler can find the card.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AnswerFeature
import com.aliyun.tongyi.hybridfeed.bean.entity.AnswerFeatureAction
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IPayloadParamsUpdater
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.ToastUtils

class NativeAnswerFooterVH constructor(
    itemView: View,
    parentWidth: Int,
    eventHandler: IViewHolder.IEventHandler,
) : IViewHolder(itemView, eventHandler), IPayloadParamsUpdater {
    private val llContainer: LinearLayout = itemView.findViewById(R.id.ll_container)
    private val ivCopy: ImageView = itemView.findViewById(R.id.ivCopy)
    private val ivShare: ImageView = itemView.findViewById(R.id.ivShare)
    private val ivLike: ImageView = itemView.findViewById(R.id.ivLike)
    private val ivDislike: ImageView = itemView.findViewById(R.id.ivDislike)
    private val ivRegenerate: ImageView = itemView.findViewById(R.id.ivRegenerate)
    private val ivRegeneratePrev: ImageView = itemView.findViewById(R.id.ivRegeneratePrev)
    private val ivRegenerateNext: ImageView = itemView.findViewById(R.id.ivRegenerateNext)
    private val ivSmartWriteNote: ImageView = itemView.findViewById(R.id.ivSmartWriteNote)

    /**
     * Maps configurable codes from the answer feature's btnCodes to their buttons. The regenerate
     * prev and next arrows are not in this map, so only updateParams sets their visibility.
     */
    private val code2ViewMap = mapOf(
        "copy" to ivCopy,
        "share" to ivShare,
        "approve" to ivLike,
        "dislike" to ivDislike,
        "regenerate" to ivRegenerate,
        "edit" to ivSmartWriteNote,
    )

    /**
     * Every listener except regenerate is set here, because none of them needs the card's data.
     * Regenerate is bound in configButtons, where its listener can capture the current card and
     * feature action.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        // 注册事件
        ivCopy.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.COPY_TEXT, vv), bindingAdapterPosition)
        }
        ivShare.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.SHARE, vv), bindingAdapterPosition)
        }
        ivLike.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.APPROVE, vv), bindingAdapterPosition)
        }
        ivDislike.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.DISAPPROVE, vv), bindingAdapterPosition)
        }
        // The UT_CLICK tracking event is sent before the route event.
        ivSmartWriteNote.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat",null,"answer_edit_clk")), bindingAdapterPosition)
            eventHandler.handleEvent(Event(EventType.ROUTE_SMART_WRITE_AI_NOTE, vv), bindingAdapterPosition)
        }
        ivRegenerateNext.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.REGENERATE_SHOW_RIGHT, vv), bindingAdapterPosition)
        }
        ivRegeneratePrev.onDebounceClick { vv ->
            eventHandler.handleEvent(Event(EventType.REGENERATE_SHOW_LEFT, vv), bindingAdapterPosition)
        }
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // In SHARE or DELETE show mode the footer is hidden and configButtons is skipped, so those
        // modes send no exposure events. The mode value is compared as stored in payloadParams,
        // and a missing key falls through to the visible branch.
        if (payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.SHARE.type || payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.DELETE.type
        ) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            // 按钮可配置
            configButtons(payload)
        }

        // The payload stores flags as strings, so only the exact text "true" shows the arrow. A
        // missing key or any other value hides it. These arrows are set after configButtons runs,
        // so these two assignments decide their visibility for this payload.
        ivRegeneratePrev.visibility =
            if (payload.payloadParams[PayloadParamType.REGENERATE_CAN_LEFT.type] == true.toString()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        ivRegenerateNext.visibility =
            if (payload.payloadParams[PayloadParamType.REGENERATE_CAN_RIGHT.type] == true.toString()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Exposure events go out on every updateParams call that reaches this method. Repeated payload
     * updates on a visible row therefore report the same exposures again.
     */
    private fun configButtons(cardData: BaseCardData) {
        val answerFeatureAction = getAnswerFeatureAction(cardData)
        // If the feature is absent or can't be parsed, an empty list is passed, which hides every
        // button in the container.
        sortButtons(llContainer, answerFeatureAction?.btnCodes ?: emptyList(), code2ViewMap)
        // 按钮内通用逻辑
        if (ivCopy.isVisible) {
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_copy_exp")), bindingAdapterPosition)
        }
        if (ivShare.isVisible) {
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_share_exp")), bindingAdapterPosition)
        }
        // Any non-string or missing status is treated as unselected.
        val feedbackStatus = (cardData.payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] as? String)
        if (ivLike.isVisible) {
            if (feedbackStatus == MsgFeedbackStatus.LIKE.status) {
                // Clearing the tint lets the selected drawable keep its own colors. The unselected
                // branch tints the plain icon with the caption color. Both image and tint are
                // always set, so a recycled view can't keep the other state's look.
                ivLike.imageTintList = null
                ivLike.setImageResource(R.drawable.icon_conversation_approve_select)
                ivLike.contentDescription = itemView.context.getString(R.string.chat_feeds_like_cancel)
            } else {
                ivLike.imageTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.text_caption))
                ivLike.setImageResource(R.drawable.icon_conversation_approve)
                ivLike.contentDescription =  itemView.context.getString(R.string.chat_feeds_like)
            }
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_like_exp")), bindingAdapterPosition)
        }
        if (ivDislike.isVisible) {
            if (feedbackStatus == MsgFeedbackStatus.DISLIKE.status) {
                ivDislike.imageTintList = null
                ivDislike.setImageResource(R.drawable.icon_conversation_dis_approve_select)
                ivDislike.contentDescription = itemView.context.getString(R.string.chat_feeds_dislike_cancel)
            } else {
                ivDislike.imageTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.text_caption))
                ivDislike.setImageResource(R.drawable.icon_conversation_dis_approve)
                ivDislike.contentDescription = itemView.context.getString(R.string.chat_feeds_dislike)
            }
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_dontlike_exp")), bindingAdapterPosition)
        }
        if (ivRegenerate.isVisible) {
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_retry_exp")), bindingAdapterPosition)
            // The listener is set again on each configuration so that a tap uses this payload's
            // cardData and feature action, not an earlier card's.
            ivRegenerate.onDebounceClick { vv ->
                clickRegenerate(vv, cardData, answerFeatureAction)
            }
        }
        if (ivSmartWriteNote.isVisible) {
            eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("chat",null,"answer_edit_exp")), bindingAdapterPosition)
        }

    }

    /**
     * Every child is hidden first, so with no codes the whole row stays hidden. Codes missing from
     * code2ViewMap are skipped, but they still use up an index, so a later button goes to its
     * position in btnCodes, or to the end when that is past the last child, not its position
     * among known buttons.
     */
    private fun sortButtons(container: LinearLayout, btnCodes: List<String>, code2ViewMap: Map<String, View>) {
        // Example: with btnCodes ["copy", "foo", "share"], copy goes to child 0 and "foo" is
        // skipped. Share then moves to index 2, or to the end when fewer children remain after it
        // is removed.
        container.children.forEach {
            it.visibility = View.GONE
        }
        btnCodes.forEachIndexed { index, code ->
            code2ViewMap[code]?.let {
                it.visibility = View.VISIBLE
                container.removeView(it)
                container.addView(it, minOf(index, container.childCount))
            }
        }
    }

    /**
     * Returns null when the ANSWER_FEATURE param is missing or empty, or when the JSON parse
     * yields null. Otherwise it returns the parsed feature's action, which may itself be null.
     */
    private fun getAnswerFeatureAction(cardData: BaseCardData): AnswerFeatureAction? {
        val answerFeature = cardData.payloadParams[PayloadParamType.ANSWER_FEATURE.type]
        if (answerFeature.isNullOrEmpty()) {
            return null
        }
        val featureObj = JsonUtil.fromJson(answerFeature, AnswerFeature::class.java)
        return featureObj?.action
    }

    private fun clickRegenerate(anchorView: View, cardData: BaseCardData, answerFeatureAction: AnswerFeatureAction?) {
        // 最多生成5次
        val groupId = cardData.parentGroupId
        // Counts the group ids under this card's parent group. If the adapter isn't a
        // HybridFeedListAdapter, or the view model or result is null, the count is taken as 0 and
        // regeneration goes ahead.
        val count = (bindingAdapter as? HybridFeedListAdapter)?.hybridFeedViewModel?.groupIdsByParentGroupId(groupId)?.size
        // Example: with 5 groups already the toast is shown and nothing else happens, including
        // the tracking click. With 4, the request proceeds.
        if ((count?:0) >= 5 ) {
            ToastUtils.showToast(itemView.context, "最多支持5次重新生成")
            return
        }
        // When regenerate options list any transforms, a popup menu is anchored to the tapped
        // button. Otherwise a plain retry is requested with the card data.
        if (answerFeatureAction?.options?.regenerate?.transform?.isNotEmpty() == true) {
            val event = Event(EventType.SHOW_POP_RE_PLAYER_MENU, anchorView)
            eventHandler.handleEvent(event, bindingAdapterPosition)
        } else {
            val event = Event(EventType.REGENERATE_RETRY, cardData)
            eventHandler.handleEvent(event, bindingAdapterPosition)

        }

        // A missing or non-string message id is sent as an empty c1 value. The click is tracked
        // whichever regenerate path was taken.
        val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String ?: ""
        // 埋点
        eventHandler.handleEvent(Event(EventType.UT_CLICK, SpmEvent("chat",null,"optimize_answer_clk", mapOf("c1" to messageId))), bindingAdapterPosition)
    }

    override fun onViewRecycled() {

    }

    /**
     * Content changes leave the footer as it is. Only updateParams changes which buttons appear
     * and how they look.
     */
    override fun updateContent(cardData: BaseCardData) {

    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAnswerFooterVH {
            return NativeAnswerFooterVH(
                LayoutInflater.from(parent.context).inflate(R.layout.vh_native_answer_footer, parent, false),
                parent.width,
                eventHandler
            )
        }

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type &&
                    card.senderType == SenderType.APPEND.type &&
                    card.contentType == ContentType.APPEND_ANSWER_FOOTER.type) {
                    CardType.ANSWER_FOOTER_NATIVE
                } else {
                    null
                }
            }

        }
    }

}
