/*
 * Builds and places the long-press menu for one conversation message card. The constructor
 * inflates the layout and decides which actions are visible from the card's payload flags, its
 * sender and its mapped card type. It then measures the content so that show() knows the popup's
 * height before choosing a screen position from the touch point. Every action reports an EventType
 * with the same card data to the optional listener and closes the menu, so the caller does the
 * actual work.
 */
package com.aliyun.tongyi.widget.conversation

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.aliyun.midware.iproviders.IUserConfigHandler
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.PopConversationLayoutBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.popup.PopupWindowWithMask
import com.aliyun.ut.tracker.UTTrackerHelper

class ConversationPopMenu(
    private val context: Context,
    private val cardData: BaseCardData?,
    private val listener: PopupListener?
) : PopupWindowWithMask() {

    /**
     * Inflated once per menu instance, so icon and visibility changes made in initView never leak
     * into another message's menu.
     */
    private val binding: PopConversationLayoutBinding =
        PopConversationLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * True only when the card's sender is the bot; a null card counts as a user message, which
     * later hides the answer-only actions.
     */
    private var isAnswer = if (cardData == null) false
    else cardData.senderType == SenderType.BOT.type

    init {
        width = dp2px(context, 200f)
        // Focusable together with outside-touchable lets a tap outside the window close the menu
        // instead of reaching the list behind it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        elevation = dp2px(context, 4f).toFloat()
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_rectangle_solid_background_pop_24
            )
        )
        contentView = binding.root
        // Runs before the measure call, so items that refreshView sets to GONE take no space and
        // the measured height matches the visible menu.
        binding.initView(cardData)
        // The height spec is passed as WRAP_CONTENT directly rather than built through makeMeasureSpec
        contentView.measure(
            View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Cached here because show() subtracts this height to open the menu above touches in the
        // lower half of the screen.
        height = contentView.measuredHeight
    }

    private fun PopConversationLayoutBinding.initView(cardData: BaseCardData?) {
        var runFlag: String? = null
        cardData?.payloadParams?.let {
            // The stored feedback status picks a highlighted thumb icon; with no payload or key,
            // runFlag stays null and both default icons remain.
            runFlag = (it[PayloadParamType.MSG_FEEDBACK_STATUS.type]) as String?
        }
        if (runFlag == MsgFeedbackStatus.LIKE.status) ivPopApprove.setImageResource(R.drawable.icon_conversation_approve_select)
        if (runFlag == MsgFeedbackStatus.DISLIKE.status) ivPopDisapprove.setImageResource(R.drawable.icon_conversation_dis_approve_select)
        // Visibility depends on the card, not on the feedback status, so it is applied after the
        // icons and before the click handlers are wired.
        refreshView(this, cardData, isAnswer)
        // rlMore is a secondary panel: one row opens it, and a tap on either the close row or the
        // panel itself hides it again without dismissing the menu.
        rlPopMoreOpen.onDebounceClick { showMore(this) }
        rlPopMoreClose.onDebounceClick { closeMore(this) }
        // Each action follows the same pattern: notify the listener with the event type and card,
        // then dismiss. With a null listener the tap only closes the menu.
        rlPopAddSj.onDebounceClick {
            listener?.confirm(EventType.HANDWRITTEN_NOTES, cardData)
            dismiss()
        }
        rlMore.setOnClickListener { closeMore(this) }
        rlPopCopyAllText.onDebounceClick {
            listener?.confirm(EventType.COPY_TEXT, cardData)
            dismiss()
        }
        rlPopCopySelectedText.onDebounceClick {
            listener?.confirm(EventType.SELECT_TEXT, cardData)
            dismiss()
        }
        rlPopShare.onDebounceClick {
            listener?.confirm(EventType.SHARE, cardData)
            dismiss()
        }
        rlPopFill.onDebounceClick {
            listener?.confirm(EventType.FAST_INPUT, cardData)
            dismiss()
        }
        rlDelete.onDebounceClick {
            listener?.confirm(EventType.DELETE, cardData)
            dismiss()
        }
        rlPopCreateConversation.onDebounceClick {
            listener?.confirm(EventType.CREATE_CONVERSATION, cardData)
            dismiss()
        }
        // A missing payload or key becomes "" and so reads as not playing; only a case-insensitive
        // "true" switches the row to the stop label and pause icon.
        val toBoolean = if (cardData == null || cardData.payloadParams == null) {
            ""
        } else {
            (cardData.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] as String?) ?: ""
        }.toBoolean()
        if (toBoolean) {
            tvPopVoiceBroadcast.setText(R.string.voice_broadcast_stop)
            ivVoice.setImageResource(R.drawable.ic_pause_circle)
        } else {
            tvPopVoiceBroadcast.setText(R.string.voice_broadcast)
            ivVoice.setImageResource(R.drawable.icon_conversation_voice_broadcast)
        }
        var mid = ""
        if (cardData != null && cardData.payloadParams != null) {
            mid = (cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?) ?: ""
        }
        // Captured as a val so the click lambda reports the message id read at construction; it is
        // "" when the card or key is absent.
        val finalMid = mid
        rlPopVoiceBroadcast.onDebounceClick {
            // The same TTS event is sent whether the row reads play or stop, so the listener
            // decides whether to start or stop playback.
            listener?.confirm(EventType.TTS_PLAY_BY_POP_MENU, cardData)
            // A missing voice configuration is reported as an empty code rather than null.
            val code: String = IUserConfigHandler.getInstance().getVoiceConfigCode() ?: ""
            // 埋点
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.chat.0", "main_agent",
                "main_agent_answer_broadcast_clk", mapOf(
                    "c1" to finalMid,
                    "c2" to code,
                    "c3" to "long_press"
                )
            )
            dismiss()
        }
        rlPopApprove.onDebounceClick {
            listener?.confirm(EventType.APPROVE, cardData)
            dismiss()
        }
        rlPopDisapprove.onDebounceClick {
            listener?.confirm(EventType.DISAPPROVE, cardData)
            dismiss()
        }
    }

    private fun showMore(binding: PopConversationLayoutBinding) {
        binding.rlMore.visibility = View.VISIBLE
    }

    private fun closeMore(binding: PopConversationLayoutBinding) {
        binding.rlMore.visibility = View.GONE
    }

    fun show(anchorView: View, event: MotionEvent) {
        // Raw coordinates are screen-absolute, which matches the screen coordinates that
        // showAtLocation with NO_GRAVITY expects.
        show(anchorView, event.rawX.toInt(), event.rawY.toInt())
    }

    fun show(anchorView: View, touchX: Int, touchY: Int) {
        TLogger.error(
            TAG,
            "anchorWidth = ${anchorView.width}, anchorHeight = ${anchorView.height}"
        )
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorTop = anchorLocation[1] //view所处屏幕y轴坐标上顶部
        TLogger.error(
            TAG,
            "touchX = $touchX, touchY = $touchY"
        )
        var popWindowX = 0
        var popWindowY = 0
        val displayWidth: Int = UiKitUtils.getDisplayWidth(context)
        val displayHeight: Int = UiKitUtils.getDisplayHeight(context)
        TLogger.error(
            TAG,
            "displayWidth = $displayWidth, displayHeight = $displayHeight"
        )
        TLogger.error(
            TAG,
            "height = $height, anchorY = $anchorTop, anchorCenterY = $touchY"
        )
        // The screen is split into four quadrants at its centre. The left half anchors the menu
        // one margin from the left edge, and the right half anchors it at two fifths of the width.
        // The upper half opens below the touch and the lower half opens above it by the menu's
        // height. Example with width 1080, height 2340, margin 36 and touch (800, 1500): the right
        // and lower branch gives x = 432 - 36 = 396 and y = 1500 - height - 36.
        val displayCenterX = displayWidth / 2
        when {
            touchX < displayCenterX && touchY < displayHeight / 2 -> {
                popWindowX = pixel
                popWindowY = touchY - pixel
            }
            touchX < displayCenterX && touchY >= displayHeight / 2 -> {
                popWindowX = pixel
                popWindowY = touchY - height - pixel
            }
            touchX >= displayCenterX && touchY < displayHeight / 2 -> {
                popWindowX = displayWidth * 2 / 5 - pixel
                popWindowY = touchY - pixel
            }
            touchX >= displayCenterX && touchY >= displayHeight / 2 -> {
                popWindowX = displayWidth * 2 / 5 - pixel
                popWindowY = touchY - height - pixel
            }
            else -> {
            }
        }
        TLogger.error(
            TAG,
            "popWindowX = $popWindowX, popWindowY = $popWindowY"
        )
        showAtLocation(anchorView, Gravity.NO_GRAVITY, popWindowX, popWindowY)
    }

    private val pixel: Int
        /**
         * Recomputed on every read as 12dp in pixels and used as the margin from the screen edge
         * and from the touch point.
         */
        private get() = UiKitUtils.dp2px(context, 12f)

    interface PopupListener {
        // Called once per chosen action. The bean is the constructor's card and may be null.
        fun confirm(eventType: EventType, bean: BaseCardData?)
    }

    private fun refreshView(
        binding: PopConversationLayoutBinding,
        bean: BaseCardData?,
        isAnswer: Boolean
    ) {
        // With no card, no visibility is changed, and every row keeps the visibility declared in
        // the layout.
        if (bean == null) return
        // Each capability flag is stored as a string; an absent key or any value other than
        // case-insensitive "true" yields false.
        val supportCopy =
            (bean.payloadParams[PayloadParamType.MSG_SUPPORT_COPY.type] as String?)?.toBoolean() ?: false
        val supportTts =
            (bean.payloadParams[PayloadParamType.MSG_SUPPORT_TTS.type] as String?)?.toBoolean() ?: false
        val supportShare =
            (bean.payloadParams[PayloadParamType.MSG_SUPPORT_SHARE.type] as String?)?.toBoolean() ?: false
        val supportAiNote =
            (bean.payloadParams[PayloadParamType.MSG_SUPPORT_AI_NOTE.type] as String?)?.toBoolean() ?: false
        val supportFeedBack =
            (bean.payloadParams[PayloadParamType.MSG_SUPPORT_FEEDBACK.type] as String?)?.toBoolean() ?: false
        // Only an exact "text" content type allows copying a selected part of the text.
        val isText = bean.contentType == "text"
        binding.rlPopCopyAllText.visibility = if (supportCopy) View.VISIBLE else View.GONE
        binding.rlPopShare.visibility = if (supportShare) View.VISIBLE else View.GONE
        binding.rlPopCopySelectedText.visibility = if (isText) View.VISIBLE else View.GONE
        binding.rlPopVoiceBroadcast.visibility = if (supportTts) View.VISIBLE else View.GONE
        binding.rlPopAddSj.visibility = if (supportAiNote) View.VISIBLE else View.GONE
        binding.llPopApproveDisapprove.visibility = if (supportFeedBack) View.VISIBLE else View.GONE
        // The checks below run in order and each can override the flag-based visibility set above,
        // so the last matching rule wins for a given row.
        val cardType = CardTypeMapper.map(bean)

        if (isAnswer) {
            // Quick-fill is offered only for the user's own messages, never for bot answers.
            binding.rlPopFill.visibility = View.GONE
            if (cardType == CardType.THINK_TEXT_NATIVE || cardType == CardType.MARKDOWN_TEXT_NATIVE || cardType == CardType.WEB_SEARCH) {
                binding.rlPopAddSj.visibility = View.VISIBLE
            }
            if (cardType === CardType.HEALTH_RECOMMEND_NATIVE
                || cardType === CardType.HEALTH_ANALYSIS_NATIVE
                || cardType === CardType.HEALTH_FOOT_NATIVE
                || cardType === CardType.HEALTH_FOOT_ANALYSIS_NATIVE
            ) {
                binding.rlPopCopyAllText.visibility = View.GONE
                binding.rlPopShare.visibility = View.GONE
                binding.rlPopCopySelectedText.visibility = View.GONE
            }
            // This type is also in the health group above, so it ends with copy, share and select
            // hidden but with the note row shown.
            if (cardType === CardType.HEALTH_FOOT_ANALYSIS_NATIVE) {
                binding.rlPopAddSj.setVisibility(View.VISIBLE)
            }
            if (cardType == CardType.EXERCISE_RECORD_NATIVE ||  // 运动记录
                cardType == CardType.EXERCISE_RECORD_RECOMMEND_NATIVE  // 运动计划
            ) {
                // 运动推荐、运动详情：长按菜单显示【分享】、【笔记】选项
                binding.rlPopCopyAllText.visibility = View.GONE
                // Share and note are forced visible here even when their payload flags are false.
                binding.rlPopCopySelectedText.visibility = View.GONE
                binding.rlPopShare.visibility = View.VISIBLE
                binding.rlPopAddSj.visibility = View.VISIBLE
            }
            if (cardType == CardType.TRANSLATE_NATIVE) {
                // 翻译：长按菜单显示【播放】、【分享】选项
                binding.rlPopCopyAllText.visibility = View.GONE
                binding.rlPopCopySelectedText.visibility = View.GONE
                binding.rlPopShare.visibility = View.VISIBLE
                // Voice playback is forced on for translations regardless of the TTS flag.
                binding.rlPopVoiceBroadcast.visibility = View.VISIBLE
            }
        } else {
            if (cardType === CardType.SENDER_NORMAL_TEXT_NATIVE) {
                binding.rlPopShare.visibility = View.VISIBLE
            }
            // For user messages, image content hides quick-fill and every other content type shows
            // it.
            val fill = bean.contentType == "image"
            binding.rlPopFill.visibility = if (fill) View.GONE else View.VISIBLE
            // Feedback, selection, note and voice are always hidden for user messages, while
            // copy-all still follows its payload flag.
            binding.llPopApproveDisapprove.visibility = View.GONE
            binding.rlPopCopySelectedText.visibility = View.GONE
            binding.rlPopAddSj.visibility = View.GONE
            binding.rlPopVoiceBroadcast.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Tag used for the positioning logs written in show().
         */
        private const val TAG = "ConversationPopMenu"
    }
}
