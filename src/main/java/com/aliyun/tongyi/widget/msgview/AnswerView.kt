/*
 * Renders one answer message in a chat list and switches its child views between states: waiting,
 * streaming, stopped, completed, failed and network failure. The layout is inflated into this
 * LinearLayout in init, and every child view is found lazily on first use. switchAnswerMode
 * records the new mode in savedMode and sets visibilities for that mode. Some branches post
 * delayed callbacks that change visibilities later, and the FAILED callback reads savedMode again.
 * Tapping the voice broadcast area plays or pauses audio for the MsgBeanV2 held in the view's tag.
 * While ShareManager.isShareMode is set, the view intercepts all touch events.
 */
package com.aliyun.tongyi.widget.msgview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.conversation.ConversationUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class AnswerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    /**
     * Each lookup below runs only on first access and caches its result, so it finds its view only
     * after init has inflated the layout into this view.
     */
    private val llAnswerViewContainer: LinearLayout by lazy {
        findViewById(R.id.ll_answer_view_container)
    }
    val container: LinearLayout by lazy {
        findViewById(R.id.all_container)
    }
    val thumbUpIV: ImageView by lazy {
        findViewById(R.id.iv_thumb_up)
    }
    val thumbDownIV: ImageView by lazy {
        findViewById(R.id.iv_thumb_down)
    }
    val thumbUpLL: LinearLayout by lazy {
        findViewById(R.id.ll_thumb_up)
    }
    val thumbDownLL: LinearLayout by lazy {
        findViewById(R.id.ll_thumb_down)
    }
    val retryLeftArrow: ImageView by lazy {
        findViewById(R.id.iv_retry_left_arrow)
    }
    val retryRightArrow: ImageView by lazy {
        findViewById(R.id.iv_retry_right_arrow)
    }
    val retryMaxIndexTV: TextView by lazy {
        findViewById(R.id.tv_retry_answer_max)
    }
    val retryCurrentIndexTV: TextView by lazy {
        findViewById(R.id.tv_retry_answer_current)
    }
    val actionContainer: RelativeLayout by lazy {
        findViewById(R.id.rv_action_container)
    }
    val tipTV: TextView by lazy {
        findViewById(R.id.tv_msg_tip)
    }
    val tipIV: ImageView by lazy {
        findViewById(R.id.iv_tip)
    }
    val tipContainer: LinearLayout by lazy {
        findViewById(R.id.ll_tip_container)
    }
    val retryIV: LinearLayout by lazy {
        findViewById(R.id.ll_retry)
    }
    val retryPager: LinearLayout by lazy {
        findViewById(R.id.ll_retry_pager)
    }
    val shareView: LinearLayout by lazy {
        findViewById(R.id.ll_share)
    }

    val innerDivider: LinearLayout by lazy {
        findViewById(R.id.ll_inner_divider)
    }
    val innerDividerTV: TextView by lazy {
        findViewById(R.id.tv_divide_new_sesssion)
    }
    val voiceBroadcastLayout: LinearLayout by lazy {
        findViewById(R.id.ll_voice_broadcast_layout)
    }
    val voiceBroadcastBtn: ImageView by lazy {
        findViewById(R.id.iv_voice_broadcast_play)
    }
    val voiceBroadcastView: LottieAnimationView by lazy {
        findViewById(R.id.iv_voice_broadcast_playing)
    }

    /**
     * The cursor is visible only in WAITING_ANSWER; every other handled mode hides it, except
     * NOT_LAST and NONE, which change nothing.
     */
    private val cursor: View by lazy {
        findViewById(R.id.cursor)
    }
    /**
     * Starting at NONE means the first real mode is always applied. The delayed FAILED callback
     * reads this field to learn whether the mode has changed since it was posted.
     */
    private var savedMode: Mode = Mode.NONE
    private val anim: ObjectAnimator by lazy {
        val animator =
                ObjectAnimator.ofFloat(cursor, "alpha", 1.0f, 1.0f, 1.0f, 1.0f, 0.0f)
        animator.duration = 500

        animator.interpolator = LinearInterpolator()
        animator.repeatCount = 10000
        animator
    }
    /**
     * 0: waiting for answer
     * 1: answering
     * 2: answer completed
     * 3: 手动停止生成
     * 5：老的AI消息
     * 6: 答案生成失败
     * 7: 网络错误
     */
    enum class Mode (val value: Int){
        /**
         * NONE and NOT_LAST go to the empty else branch of switchAnswerMode, so they only update
         * savedMode and keep the current visibilities.
         */
        NONE(-1),
        WAITING_ANSWER(0),
        ANSWERING(1),
        COMPLETED(2),
        STOP_MANUAL(3),
        NOT_LAST(5),
        FAILED(6),
        NET_WORK_FAILED(7)
    }

    /**
     * msgView gives callers the answer body container without exposing the private field directly.
     */
    val msgView: LinearLayout
        get() = llAnswerViewContainer

    /**
     * 是否需要展示评价以及对应按钮区域
     */
    var needShowActionRegion = true

    /**
     * The layout must be inflated before any of the lazy views above are touched, including
     * voiceBroadcastLayout on the next line.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.mgs_view_answer, this)
        this.orientation = VERTICAL


        voiceBroadcastLayout.setOnClickListener {
            // The tag must hold the MsgBeanV2 for this answer. When it is null, the click does
            // nothing and reports nothing; any other type fails at the cast in the play branch.
            if (tag == null) {
                return@setOnClickListener
            }
            val pros = HashMap<String, String>()
            pros["c2"] = "main_chat_answer"
            // The button's activated state decides the action: if activated, playback is paused,
            // otherwise playback starts for this message.
            if (voiceBroadcastBtn.isActivated) {
                pros["c1"] =
                        StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(
                        context,
                        "Qwen-App-Page-Chat",
                        "stopVoiceBroadcast",
                        pros
                )
                // The message id is read before pause is called, so the stop report carries the id
                // of the message that was playing.
                VoiceBroadcastUtils.pause()
            } else {
                // play is called before the id is read, so the start report carries the id of the
                // message that just started.
                VoiceBroadcastUtils.play("history", tag as MsgBeanV2, voiceBroadcastBtn, voiceBroadcastView
                )
                pros["c1"] =
                        StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(
                        context,
                        "Qwen-App-Page-Chat",
                        "startVoiceBroadcast",
                        pros
                )
            }
        }
    }

    /**
     * JvmOverloads lets Java callers pass only the mode, and messageBean then defaults to null.
     */
    @JvmOverloads
    fun switchAnswerMode(mode: Mode, messageBean: MsgBeanV2? = null) {
        // Repeating the current mode returns here, so a second call with the same mode and a
        // different messageBean changes nothing.
        if (savedMode == mode) {
            return
        }

        savedMode = mode
        when (mode) {
            Mode.WAITING_ANSWER -> {
                cursor.visibility = View.VISIBLE
                llAnswerViewContainer.visibility = View.GONE
                actionContainer.visibility = GONE
                tipContainer.visibility = View.GONE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_organizing_answer)
                innerDivider.visibility = View.GONE
            }
            Mode.ANSWERING -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = GONE
                tipContainer.visibility = View.GONE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_printing_answer)
                innerDivider.visibility = View.GONE
                // Once the broadcast area is visible during ANSWERING it stays visible. Otherwise
                // showVoiceBroadcastButton decides, given messageBean, which may be null.
                voiceBroadcastLayout.visibility =
                        if ((voiceBroadcastLayout.visibility == View.VISIBLE) || VoiceBroadcastUtils.showVoiceBroadcastButton(
                                        messageBean
                                )
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
            }
            Mode.STOP_MANUAL -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = View.GONE
                tipContainer.visibility = View.VISIBLE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_stop_answer)
                innerDivider.visibility = View.GONE
                // This runs 100 ms later, whatever the mode is by then. It hides the tip and shows
                // the action row, or, for a closed session, hides the actions and shows the
                // divider.
                MainLooper.getInstance().postDelayed(
                        {
                            this@AnswerView.tipContainer.visibility =
                                    View.GONE
                            this@AnswerView.actionContainer.visibility =
                                    VISIBLE
                            if (messageBean != null && !messageBean.isSessionOpen()) {
                                this@AnswerView.actionContainer.visibility =
                                        GONE
                                this@AnswerView.innerDivider.visibility = View.VISIBLE
                            }
                        },
                        100L
                )
                // The input-disable event is posted at once; it does not wait for the delayed
                // callback above.
                if (messageBean != null && !messageBean.isSessionOpen()) {
                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }
            }
            Mode.COMPLETED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                tipContainer.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_completed_answer)
                tipIV.visibility = View.VISIBLE
                innerDivider.visibility = View.GONE

                // The checks below run in order and can each overwrite this value. For example,
                // with needShowActionRegion true but a closed session, the row ends up GONE and
                // the divider ends up VISIBLE.
                actionContainer.visibility = if (needShowActionRegion) VISIBLE else GONE

                if (messageBean != null && !messageBean.isSessionOpen()) {
                    actionContainer.visibility = GONE
                    innerDivider.visibility = View.VISIBLE
                }
                // Any of these three error codes hides the action row even for an open session and
                // posts the current agent id. With a null messageBean, every comparison is false.
                if ("AGENT_FORBIDDEN" == messageBean?.errorCode
                        || "AGENT_DELETED" == messageBean?.errorCode
                        || "AGENT_PRIVATE_ONLY" == messageBean?.errorCode) {
                    actionContainer.visibility = GONE
                    EventBus.getDefault().post(
                            MessageEvent(
                                    "event_agent_disable_status",
                                    ConversationUtils.getAgentId()
                            )
                    )
                }
                // For a closed session this posts the input-disable event; the agent-status event
                // above, if any, is posted first.
                if (messageBean != null && !messageBean.isSessionOpen()) {
                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }
                // updateView receives the same messageBean, possibly null, and sets up the
                // broadcast area for the finished answer.
                VoiceBroadcastUtils.updateView(
                        messageBean,
                        voiceBroadcastLayout
                )
            }
            Mode.FAILED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = GONE
                tipContainer.visibility = View.VISIBLE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_exception_answer)
                innerDivider.visibility = View.GONE
                // After 1000 ms this shows the action row if the mode is still FAILED, unless the
                // session is closed. It does not check needShowActionRegion.
                MainLooper.getInstance().postDelayed({
                    if (this@AnswerView.savedMode == Mode.FAILED) {
                        this@AnswerView.tipContainer.visibility = View.GONE
                        this@AnswerView.actionContainer.visibility = if (messageBean != null && !messageBean.isSessionOpen()) GONE else VISIBLE
                    }
                }, 1000L)
                // A closed session hides the actions and shows the divider at once. The delayed
                // callback above still keeps the row GONE for it.
                if (messageBean != null && !messageBean.isSessionOpen()) {
                    actionContainer.visibility = GONE
                    innerDivider.visibility = View.VISIBLE

                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }
            }
            // Only these three views change here, so the tip container, tip text and divider keep
            // whatever the previous mode left.
            Mode.NET_WORK_FAILED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = GONE
            }
            else -> {
            }
        }
    }

    /**
     * The initial value does not go through the setter, so innerDividerTV keeps its layout text
     * until faqText is first assigned.
     */
    var faqText: String = context.getString(R.string.hit_faq_show_text_1)
        set(value) {
            innerDividerTV.text = value
            field = value
        }

    companion object {
        const val TAG = "AnswerView"
    }

    /**
     * Returning true in share mode makes this view take every gesture, so child views such as the
     * rating and share buttons receive no touches. The flag is checked again on each event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ShareManager.isShareMode) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
