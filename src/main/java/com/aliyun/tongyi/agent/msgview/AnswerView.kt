/*
 * Drives the on-screen state of one chat answer bubble, switching which of its child views show as
 * the answer moves from waiting to streaming to finished, stopped or failed. The layout is
 * inflated in the initializer, and every child view is looked up lazily on first use.
 * switchAnswerMode is the single entry point for state changes; it records the last mode in
 * savedMode, and a delayed callback for FAILED reads that field. The voice broadcast button reads
 * the MsgBeanV2 held in the view's tag, so callers must set the tag before a click can start
 * playback. When a session is closed, or the agent is unavailable, the view also posts EventBus
 * messages so other screens can disable input.
 */
package com.aliyun.tongyi.agent.msgview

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
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

class AnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        const val TAG = "AnswerView"
    }

    /**
     * Starts at NONE so the first real mode always gets applied. switchAnswerMode skips any call
     * whose mode matches this value, and the FAILED timer reads it to tell whether the failure is
     * still current.
     */
    private var savedMode: Mode = Mode.NONE
    /**
     * NONE and NOT_LAST have no branch in switchAnswerMode, so switching to either only updates
     * savedMode and leaves the views as they were.
     */
    enum class Mode(val value: Int) {
        NONE(-1),

        WAITING_ANSWER(0),

        ANSWERING(1),

        COMPLETED(2),

        STOP_MANUAL(3),

        NOT_LAST(5),

        FAILED(6),

        NET_WORK_FAILED(7)
    }

    private val llAnswerViewContainer by lazy { findViewById<LinearLayout>(R.id.ll_answer_view_container) }

    val container by lazy { findViewById<LinearLayout>(R.id.all_container) }

    val thumbUpIV by lazy { findViewById<ImageView>(R.id.iv_thumb_up) }
    val thumbDownIV by lazy { findViewById<ImageView>(R.id.iv_thumb_down) }
    val thumbUpLL by lazy { findViewById<LinearLayout>(R.id.ll_thumb_up) }
    val thumbDownLL by lazy { findViewById<LinearLayout>(R.id.ll_thumb_down) }

    val retryLeftArrow by lazy { findViewById<ImageView>(R.id.iv_retry_left_arrow) }
    val retryRightArrow by lazy { findViewById<ImageView>(R.id.iv_retry_right_arrow) }
    val retryMaxIndexTV by lazy { findViewById<TextView>(R.id.tv_retry_answer_max) }
    val retryCurrentIndexTV by lazy { findViewById<TextView>(R.id.tv_retry_answer_current) }
    val actionContainer by lazy { findViewById<RelativeLayout>(R.id.rv_action_container) }
    val tipTV by lazy { findViewById<TextView>(R.id.tv_msg_tip) }
    val tipIV by lazy { findViewById<ImageView>(R.id.iv_tip) }
    val tipContainer by lazy { findViewById<LinearLayout>(R.id.ll_tip_container) }
    val retryIV by lazy { findViewById<LinearLayout>(R.id.ll_retry) }
    val retryPager by lazy { findViewById<LinearLayout>(R.id.ll_retry_pager) }
    val shareView by lazy { findViewById<LinearLayout>(R.id.ll_share) }
    val innerDivider by lazy { findViewById<LinearLayout>(R.id.ll_inner_divider) }
    val innerDividerTV by lazy { findViewById<TextView>(R.id.tv_divide_new_sesssion) }

    val voiceBroadcastLayout by lazy { findViewById<LinearLayout>(R.id.ll_voice_broadcast_layout) }
    val voiceBroadcastBtn by lazy { findViewById<ImageView>(R.id.iv_voice_broadcast_play) }
    val voiceBroadcastView by lazy { findViewById<LottieAnimationView>(R.id.iv_voice_broadcast_playing) }

    /**
     * Only the COMPLETED branch reads this flag. STOP_MANUAL and FAILED show the action region
     * after their delays whatever it holds.
     */
    var needShowActionRegion = true
    val msgView: LinearLayout get() {
        return llAnswerViewContainer
    }
    private val cursor: View by lazy { findViewById(R.id.cursor) }

    /**
     * The five keyframes split 500 ms into four 125 ms steps. The cursor stays fully opaque for
     * 375 ms, then fades to zero over the last 125 ms. With 10000 repeats this runs for roughly
     * 5000 seconds.
     */
    private val anim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(cursor, "alpha", 1f, 1f, 1f, 1f, 0f).apply {
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = 10000
        }
    }

    /**
     * The setter also writes to innerDividerTV. The initial resource string is only assigned to
     * the field, so it reaches the TextView only once something sets this property.
     */
    var faqText: String = context.getString(R.string.hit_faq_show_text_1)
        set(value) {
            innerDividerTV.text = value
            field = value
        }

    init {
        // Inflating with this as the root attaches the layout's children directly to the view.
        // This must run before any lazy findViewById is touched, or those lookups would find
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.mgs_view_answer, this)
        orientation = VERTICAL
        // The message bean is stored as this view's tag
        voiceBroadcastLayout.setOnClickListener {
            // Without a tag there is no message to play or report, so a click before the tag is
            // bound does nothing.
            if(this.tag == null){
                return@setOnClickListener
            }
            val paramsMap: MutableMap<String, String> = HashMap()
            paramsMap["c2"] = "main_chat_answer"
            // The activated state of the button is treated as "currently playing". A click while
            // it is activated pauses playback; otherwise playback starts for this message.
            if(voiceBroadcastBtn.isActivated){
                paramsMap["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context , "Qwen-App-Page-Chat", "stopVoiceBroadcast", paramsMap)
                VoiceBroadcastUtils.pause()
            }else{
                val tag = this.tag as MsgBeanV2
                VoiceBroadcastUtils.play("history", tag, voiceBroadcastBtn, voiceBroadcastView)
                // The current message id is read only after play(), so the report carries the id
                // that playback has just switched to.
                paramsMap["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context , "Qwen-App-Page-Chat", "startVoiceBroadcast", paramsMap)
            }
        }
    }

    /**
     * While share mode is on, every touch is intercepted here, so child views such as the thumbs,
     * retry and share buttons get no events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ShareManager.isShareMode()) {
            return true
        }
        return super.onInterceptTouchEvent(ev)

    }

    @JvmOverloads
    fun switchAnswerMode(mode: Mode, msgBeanV2: MsgBeanV2? = null) {
        // Repeating the current mode returns early, even if a different msgBeanV2 is passed. For
        // example, calling COMPLETED twice with an updated bean will not rerun the session or
        // errorCode checks.
        if(savedMode == mode) return
        savedMode = mode

        when (mode) {
            Mode.WAITING_ANSWER -> {
                cursor.visibility = View.VISIBLE
                llAnswerViewContainer.visibility = View.GONE
                actionContainer.visibility = View.GONE
                tipContainer.visibility = View.GONE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_organizing_answer)
                innerDivider.visibility = View.GONE
            }
            Mode.ANSWERING -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = View.GONE
                tipContainer.visibility = View.GONE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_printing_answer)
                innerDivider.visibility = View.GONE
                // Once the broadcast layout is visible it stays visible. Otherwise it appears only
                // if VoiceBroadcastUtils approves this message, so a null bean relies on that
                // helper's handling.
                voiceBroadcastLayout.visibility = if(voiceBroadcastLayout.visibility == View.VISIBLE || VoiceBroadcastUtils.showVoiceBroadcastButton(msgBeanV2)) View.VISIBLE else View.GONE
            }
            Mode.COMPLETED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                tipContainer.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_completed_answer)
                tipIV.visibility = View.VISIBLE
                innerDivider.visibility = View.GONE
                // The order matters here: needShowActionRegion sets the first value, and the
                // closed-session and errorCode checks below can then hide the region again.
                actionContainer.visibility = if(needShowActionRegion) View.VISIBLE else View.GONE
                //关闭后 不展示分享和未点赞状态
                if(msgBeanV2 != null && !msgBeanV2.isSessionOpen  ){
                    actionContainer.visibility = View.GONE
                    innerDivider.visibility = View.VISIBLE
                }
                // A null bean gives a null errorCode, which matches none of the three codes, so no
                // disable event is posted.
                if(listOf("AGENT_FORBIDDEN","AGENT_DELETED", "AGENT_PRIVATE_ONLY").contains(msgBeanV2?.errorCode)){
                    actionContainer.visibility = View.GONE
                    val messageEvent =
                        MessageEvent("event_agent_disable_status", ConversationUtils.getAgentId())
                    EventBus.getDefault().post(messageEvent)
                }
                if(msgBeanV2 != null && !msgBeanV2 .isSessionOpen  ){
                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }

                // This runs for every COMPLETED switch, including when msgBeanV2 is null.
                VoiceBroadcastUtils.updateView(msgBeanV2, voiceBroadcastLayout)
            }
            Mode.STOP_MANUAL -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = View.GONE
                tipContainer.visibility = View.VISIBLE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_stop_answer)
                innerDivider.visibility = View.GONE

                // This callback does not check savedMode, unlike FAILED. If the mode changes
                // within 100 ms, it still hides the tip and shows the action region afterwards.
                MainLooper.getInstance().postDelayed({
                    tipContainer.visibility = View.GONE
                    actionContainer.visibility = View.VISIBLE
                    //关闭后 不展示分享和未点赞状态
                    if(msgBeanV2 != null && !msgBeanV2 .isSessionOpen  ){
                        actionContainer.visibility = View.GONE
                        innerDivider.visibility = View.VISIBLE
                    }

                }, 100)
                //关闭后 不能努力生成
                if(msgBeanV2 != null && !msgBeanV2.isSessionOpen  ){
                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }
            }
            Mode.FAILED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = View.GONE
                tipContainer.visibility = View.VISIBLE
                tipIV.visibility = View.GONE
                tipTV.text = context.getString(R.string.conversation_exception_answer)
                innerDivider.visibility = View.GONE
                // The error tip shows for one second before the action region replaces it, if the
                // mode is still FAILED.
                MainLooper.getInstance().postDelayed({
                    if (savedMode == Mode.FAILED) {
                        tipContainer.visibility = View.GONE
                        actionContainer.visibility = if(msgBeanV2 != null && !msgBeanV2.isSessionOpen) View.GONE else View.VISIBLE
                    }
                }, 1000)
                //关闭后 不能重新生成
                if(msgBeanV2 != null && !msgBeanV2 .isSessionOpen  ){
                    actionContainer.visibility = View.GONE
                    innerDivider.visibility = View.VISIBLE
                    EventBus.getDefault().post(MessageEvent("enable_input_false", ""))
                }
            }
            // Only the cursor, answer body and action region are set. The tip, the divider and the
            // tip text keep whatever the previous mode left.
            Mode.NET_WORK_FAILED -> {
                cursor.visibility = View.GONE
                llAnswerViewContainer.visibility = View.VISIBLE
                actionContainer.visibility = View.GONE
            }
            else -> {
            }
        }

    }

}
