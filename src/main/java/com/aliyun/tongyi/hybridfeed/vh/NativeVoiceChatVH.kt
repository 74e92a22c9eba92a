/*
 * Renders a chat-feed card that summarizes a finished voice or video call, and handles the taps on
 * it. updateContent parses the scene JSON from the card's ext params and stores the card and the
 * parsed JSON in fields. It then draws the call duration, the feedback row and the scene icon. The
 * click handlers set up in init read those fields, so they do nothing until a bind has stored a
 * card. Every action leaves the holder as an Event passed to the event handler with the current
 * adapter position. The thumb rating lives in the card's own payload map, and a companion map
 * caches fallback finish times.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.voicechat.MainVoiceChatRouterUtil
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutItemVoiceChatBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.CallApiParam
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowFeedbackParam
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowToastParam
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.extension.gone
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.extension.visible
import com.aliyun.tongyi.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastZero
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 语音通话简单入口卡片
 */
class NativeVoiceChatVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) :
    ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    private val binding = LayoutItemVoiceChatBinding.bind(itemView.findViewById(R.id.ll_voice_chat))
    /**
     * Created only when the first delayed hide of the feedback row is launched.
     */
    private val mainScope: CoroutineScope by lazy { CoroutineUtils.createMainScope(TAG) }
    /**
     * Keeps the last thumb animation so that a new one is refused while it is still started or
     * running.
     */
    private var animator: Animator? = null
    /**
     * Set only by an updateContent call that gets past its early returns; read by the click
     * handlers and the feedback helpers.
     */
    private var bizSceneInfo: JSONObject? = null
    private var cardData: BaseCardData? = null
    /**
     * The pending delayed hide of the feedback row, cancelled on rebind and when a rating is
     * withdrawn.
     */
    private var waitHideFeedbackJob: Job? = null

    init {
        // Opens the call history for this session. A click-tracking event goes out first, then the
        // navigation event with sessionId (empty string if absent) and the id from the parsed
        // scene JSON, which may be null.
        binding.detail.onDebounceClick {
            val localCardData = cardData ?: return@onDebounceClick
            val navEvent = Event(
                EventType.GO_VOICE_CHAT_HISTORY,
                JSONObject().apply {
                    put("payload", JSONObject().apply {
                        put("sessionId", localCardData.payloadParams[PayloadParamType.SESSION_ID.type] as? String ?: "")
                        put("voiceId", bizSceneInfo?.getString("id"))
                    })
                    put("title", "通话记录")
                }
            )
            eventHandler.handleEvent(
                Event(EventType.UT_CLICK, SpmEvent("chat", spmEvent = "voicechat_answer_clk")),
                bindingAdapterPosition
            )
            eventHandler.handleEvent(navEvent, bindingAdapterPosition)
        }
        // Redials the call. With no agent id, video_chat goes to a fixed video route and every
        // other scene to the schema from MainVoiceChatRouterUtil. With an agent id, only
        // voice_chat and avatar_chat emit AGENT_VOICE_CHAT, so video_chat with an agent does
        // nothing.
        binding.recall.onDebounceClick {
            val bizScene = cardData?.extParams?.get(ExtParamType.BIZ_SCENE.type)
            val agentId = cardData?.extParams?.get(ExtParamType.AGENT_ID.type)

            if (bizScene.isNullOrEmpty()) return@onDebounceClick

            if (agentId.isNullOrEmpty()) { // 默认 agent
                val routerUrl = if (bizScene == "video_chat") {
                    "tongyi://page/video_chat"
                } else {
                    MainVoiceChatRouterUtil.buildSchema()
                }
                eventHandler.handleEvent(Event(EventType.NATIVE_ROUTER, routerUrl), bindingAdapterPosition)
            } else {
                if (bizScene == "voice_chat" || bizScene == "avatar_chat") {
                    eventHandler.handleEvent(Event(EventType.AGENT_VOICE_CHAT), bindingAdapterPosition)
                }
            }
        }
        // Both thumbs go through clickThumb, where any tap made while a rating is set withdraws
        // that rating.
        binding.thumbUp.onDebounceClick {
            clickThumb(THUMBS_UP)
        }
        binding.thumbDown.onDebounceClick {
            clickThumb(THUMBS_DOWN)
        }
    }

    /**
     * 获取点赞点踩状态
     */
    private fun getFeedBackStatus(cardData: BaseCardData?): String {
        // A missing card, a missing key or a non-String value all read as DEFAULT.
        cardData?.payloadParams?.let {
            return it[PAYLOAD_KEY_FEEDBACK_STATUS] as? String ?: DEFAULT
        }
        return DEFAULT
    }

    /**
     * 设置点赞点踩状态
     */
    private fun setFeedBackStatus(cardData: BaseCardData?, status: String) {
        // Writes into the card's payload map, so the rating stays with the card object across
        // rebinds and is what bindFeedbackVisible checks.
        cardData?.payloadParams?.let {
            it[PAYLOAD_KEY_FEEDBACK_STATUS] = status
        }
    }

    /**
     * Visibility is decided first; a rated card keeps its row hidden while its icons still show
     * the rating.
     */
    private fun bindFeedback() {
        bindFeedbackVisible()
        bindFeedbackStatus()
    }

    private fun bindIcon(bizScene: String?) {
        // voice_chat and avatar_chat share one icon; null or unknown scenes get the generic one.
        val res = when (bizScene) {
            "video_chat" -> R.drawable.ic_videocalling_line
            "voice_chat", "avatar_chat" -> R.drawable.ic_hangup_line
            else -> R.drawable.icon_on_off_line
        }
        binding.icon.setImageResource(res)
    }

    /**
     * 只有尾卡且 canFeedback 为 true 时才显示，点赞或者点踩之后就自动隐藏
     * 如果已经处于点赞，或者点踩状态，不显示
     */
    private fun bindFeedbackVisible() {
        val localCardData = cardData ?: return
        // Cancelling here means a rebind decides visibility at once from the current state instead
        // of a stale delayed hide doing it later.
        cancelWaitHideFeedbackJob()

        // Both flags count as true only for the text "true", ignoring case, so a missing value
        // hides the row. For example, tail "true", canFeedback "true" and status thumbsUp give
        // GONE.
        binding.feedback.visibility = if (
            (localCardData.payloadParams[PayloadParamType.IS_TAIL.type] as? String).toBoolean() &&
            localCardData.extParams[ExtParamType.CAN_FEEDBACK.type].toBoolean() &&
            getFeedBackStatus(localCardData) == DEFAULT
        ) View.VISIBLE else View.GONE
    }

    /**
     * 根据反馈状态绑定显示
     */
    private fun bindFeedbackStatus() {
        // After a rating only the chosen icon stays visible; a status other than the three
        // constants leaves the icons as they were.
        when (getFeedBackStatus(cardData)) {
            THUMBS_UP -> {
                binding.thumbUp.visible()
                binding.thumbUp.setBackgroundResource(R.drawable.icon_upvote_fill)
                binding.thumbDown.gone()
            }

            DEFAULT -> {
                binding.thumbUp.visible()
                binding.thumbUp.setBackgroundResource(R.drawable.icon_upvote_line)
                binding.thumbDown.visible()
                binding.thumbDown.setBackgroundResource(R.drawable.icon_trample_line)
            }

            THUMBS_DOWN -> {
                binding.thumbUp.gone()
                binding.thumbDown.visible()
                binding.thumbDown.setBackgroundResource(R.drawable.icon_trample_fill)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateContent(cardData: BaseCardData) {
        val bizScene = cardData.extParams[ExtParamType.BIZ_SCENE.type]

        val bizSceneInfo = cardData.extParams[ExtParamType.BIZ_SCENE_INFO.type]
        // On blank or unparseable scene info the method returns before storing anything, so the
        // fields and views keep what the previous bind set.
        if (bizSceneInfo.isNullOrBlank()) return
        val json = JSON.parseObject(bizSceneInfo)
        if (json == null) return
        // 更新 cardData 和 bizSceneInfo 方便后续使用
        this.cardData = cardData
        this.bizSceneInfo = json

        var finishTime = json.getLong("finishTime")
        // A missing or zero finishTime falls back to the current time. That time is cached per
        // messageId so rebinding the same message keeps the same duration instead of growing. With
        // no messageId the current time is used without caching.
        if (finishTime == null || finishTime == 0L) { // 如果为 0，赋值当前时间，同一条消息，之后不再改变
            val messageId = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String
            logE("updateContent: messageId=$messageId, finishTime 为 0，用当前时间做兜底!")
            if (!messageId.isNullOrEmpty()) {
                finishTime = downgradeTimeMap[messageId]
                if (finishTime == null || finishTime == 0L) {
                    finishTime = System.currentTimeMillis()
                    downgradeTimeMap[messageId] = finishTime
                }
            } else {
                finishTime = System.currentTimeMillis()
            }
        }
        // Worked example: startTime 1000 and finishTime 126000 give 125 seconds, that is 2 minutes
        // 5 seconds, shown as 时长 02:05. Integer division drops the leftover milliseconds, and
        // minutes are not capped at 59, so a two-hour call shows 120:00.
        val duration = (finishTime.atLeastZero() - json.getLong("startTime")) / 1000
        val durationMin = duration / 60
        val durationSec = duration % 60
        binding.info.text = "时长 ${String.format(Locale.getDefault(), "%02d:%02d", durationMin, durationSec)}"

        // The icon uses the raw ext value of the scene, not the parsed JSON.
        bindFeedback()
        bindIcon(bizScene)
    }

    override fun onViewRecycled() {
    }

    /**
     * The card contributes no text content.
     */
    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    /**
     * 点赞、点踩点击
     * @param clickIcon 点赞 THUMBS_UP，点踩 THUMBS_DOWN
     */
    private fun clickThumb(clickIcon: String) {
        // 如果当前状态不是默认状态，则点击后状态变为默认状态
        val icon = if (getFeedBackStatus(cardData) != DEFAULT) DEFAULT else clickIcon
        // The status is saved and the icons redrawn before the side effects run. For example, when
        // the status is thumbsUp and thumb down is tapped, the status becomes DEFAULT, both icons
        // return, thumbsCancel is sent and the cancel toast shows.
        setFeedBackStatus(cardData, icon)
        bindFeedbackStatus()

        when (icon) {
            THUMBS_UP -> {
                showToast("感谢支持")
                // After 2 s the row is rebound; because the status is no longer DEFAULT,
                // bindFeedbackVisible hides it.
                waitHideFeedback()
                requestMessageFeedback(THUMBS_UP)
                doIconAnimation(binding.thumbUp)
            }
            DEFAULT -> {
                // Stops a pending hide so the row stays visible with both icons after the rating
                // is withdrawn.
                cancelWaitHideFeedbackJob()
                // The server receives thumbsCancel while the local status goes back to DEFAULT;
                // THUMBS_CANCEL is never stored.
                requestMessageFeedback(THUMBS_CANCEL)
                showToast("取消成功")
            }
            THUMBS_DOWN -> {
                waitHideFeedback()
                requestMessageFeedback(THUMBS_DOWN)
                doIconAnimation(binding.thumbDown)
                // Only a thumbs-down opens the feedback page, and only when the context resolves
                // to a FragmentActivity.
                showFeedbackPage()
            }
        }
    }

    /**
     * 上报点赞点踩状态
     * @param rating 点赞点踩状态，取值为:"thumbsUp",：点赞  "thumbsDown"：反踩 "thumbsCancel"：取消
     */
    private fun requestMessageFeedback(rating: String) {
        // Missing ids are sent as empty strings; only a missing card skips the request.
        val localCardData = cardData ?: return
        eventHandler.handleEvent(
            Event(
                EventType.CALL_API, CallApiParam(
                    "/qianwen/message_feedback", mapOf(
                        "sessionId" to (localCardData.payloadParams[PayloadParamType.SESSION_ID.type] as? String ?: ""),
                        "msgId" to (localCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String ?: ""),
                        "bizType" to "text_chat_feedback",
                        "rating" to rating
                    )
                )
            ),
            bindingAdapterPosition
        )
    }

    private fun showFeedbackPage() {
        val localCardData = cardData ?: return
        val activity = itemView.context.tryAsFragmentActivity() ?: return
        eventHandler.handleEvent(
            Event(
                EventType.SHOW_FEEDBACK_PAGE,
                ShowFeedbackParam(
                    activity,
                    localCardData.payloadParams[PayloadParamType.MSG_CONTENT_FROM.type] as? String ?: "",
                    localCardData.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type] as? String ?: "",
                    localCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String ?: "",
                    localCardData.payloadParams[PayloadParamType.SESSION_ID.type] as? String ?: "",
                    ""
                )
            ),
            bindingAdapterPosition
        )
    }

    private fun showToast(content: String) {
        // No toast is requested when the context is not a FragmentActivity.
        val activity = itemView.context.tryAsFragmentActivity() ?: return
        eventHandler.handleEvent(Event(EventType.SHOW_TOAST, ShowToastParam(activity, content)), bindingAdapterPosition)
    }

    /**
     * 等待延迟隐藏反馈按钮
     */
    private fun waitHideFeedback() {
        // Each call launches a new job and overwrites the reference, so only the latest one can be
        // cancelled.
        waitHideFeedbackJob = mainScope.launch {
            delay(2000)
            bindFeedbackVisible()
        }
    }

    private fun cancelWaitHideFeedbackJob() {
        waitHideFeedbackJob?.cancel()
        waitHideFeedbackJob = null
    }

    /**
     * 点赞、点踩动画
     */
    private fun doIconAnimation(iconView: View) {
        // 动画未结束，拦截再次点击操作
        animator?.let {
            // A tap during the 800 ms animation still changes the rating and sends the request;
            // only the animation is skipped.
            if (it.isStarted || it.isRunning) {
                return
            }
        }

        // Scale alternates between 1.1 and 0.9 over the whole run, while rotation shakes only in
        // the first 40% and then eases back to 0 by the end.
        animator = ObjectAnimator.ofPropertyValuesHolder(
            iconView,
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.4f, 0.9f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.8f, 0.9f),
                Keyframe.ofFloat(1.0f, 1.0f)
            ),
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.4f, 0.9f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.8f, 0.9f),
                Keyframe.ofFloat(1.0f, 1.0f)
            ),
            PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -13f),
                Keyframe.ofFloat(0.2f, 13f),
                Keyframe.ofFloat(0.3f, -7f),
                Keyframe.ofFloat(0.4f, 7f),
                Keyframe.ofFloat(1.0f, 0f)
            )
        )
        animator?.duration = 800
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.start()
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $msg")
    }

    companion object {
        private const val TAG = "NativeVoiceChatVH"

        /**
         * Shared by all holders, so a fallback time survives recycling and rebinding by another
         * holder; no entry is removed in this code.
         */
        private val downgradeTimeMap by lazy { mutableMapOf<String, Long>() }

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeVoiceChatVH {
            return NativeVoiceChatVH(R.layout.layout_item_voice_chat, parent, eventHandler)
        }

        /**
         * Returns VOICE_CHAT only for a native, user-sent, card-type message that is static and
         * whose last content has cardCode voice_chat; any failed check yields null.
         */
        val nativeVoiceChatMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) return null
                if (card.senderType != SenderType.USER.type) return null
                if (card.contentType != ContentType.CARD.type) return null
                // takeIf drops non-static cards before lastOrNullContent is called.
                val lastContent = card.takeIf { it.isStatic }?.lastOrNullContent() ?: return null
                if (lastContent.getString("cardCode") != "voice_chat") return null
                return CardType.VOICE_CHAT
            }
        }

        /**
         * 是否是语音通话相关 bizScene
         */
        fun isVoiceChatBizScene(bizScene: String?): Boolean {
            // These are the same three scenes to which bindIcon gives a dedicated icon.
            return bizScene == "voice_chat" || bizScene == "video_chat" || bizScene == "avatar_chat"
        }

        /**
         * Payload key under which the local thumb state is kept.
         */
        private const val PAYLOAD_KEY_FEEDBACK_STATUS = "payload_key_feedback_status"
        private const val DEFAULT = "default"
        private const val THUMBS_UP = "thumbsUp"
        private const val THUMBS_DOWN = "thumbsDown"
        private const val THUMBS_CANCEL = "thumbsCancel"
    }
}
