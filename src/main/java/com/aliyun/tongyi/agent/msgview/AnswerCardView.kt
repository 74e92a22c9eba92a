/*
 * Shows one chat answer card in a vertical LinearLayout built from the inflated answer layout, and
 * exposes its container and voice broadcast views through lazily looked-up properties. Tapping the
 * voice broadcast row pauses or plays the message held in the view's tag, and reports the click as
 * a stop or start event. While share mode is on, the card intercepts every touch so its children
 * get none.
 */
package com.aliyun.tongyi.agent.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper

import java.util.HashMap

import kotlin.jvm.JvmOverloads

class AnswerCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val simpleTag: String = AnswerCardView::class.java.simpleName
    val TAG: String get() = simpleTag

    private val containerDelegate: LinearLayout by lazy { findViewById(R.id.ll_container) }
    val container: LinearLayout get() = containerDelegate

    private val voiceBroadcastLayoutDelegate: LinearLayout by lazy { findViewById(R.id.ll_voice_broadcast_layout) }
    val voiceBroadcastLayout: LinearLayout get() = voiceBroadcastLayoutDelegate

    private val voiceBroadcastBtnDelegate: ImageView by lazy { findViewById(R.id.iv_voice_broadcast_play) }
    val voiceBroadcastBtn: ImageView get() = voiceBroadcastBtnDelegate

    private val voiceBroadcastViewDelegate: LottieAnimationView by lazy { findViewById(R.id.iv_voice_broadcast_playing) }
    val voiceBroadcastView: LottieAnimationView get() = voiceBroadcastViewDelegate

    init {
        // Inflation must come before the listener below, because the lazy lookups run on first
        // access and search the children inflated here.
        LayoutInflater.from(context).inflate(R.layout.item_msg_answer, this)
        orientation = VERTICAL
        voiceBroadcastLayout.setOnClickListener {
            // With no tag there is no message to play, so the click does nothing; the cast below
            // needs the tag to be a MsgBeanV2.
            if (tag == null) {
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["c2"] = "main_chat_answer"
            // The button's activated state decides the branch: activated means pause, otherwise
            // play.
            if (voiceBroadcastBtn.isActivated) {
                //暂停
                map["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "stopVoiceBroadcast", map)
                VoiceBroadcastUtils.pause()
            } else {
                //播放
                VoiceBroadcastUtils.play("history", tag as MsgBeanV2, voiceBroadcastBtn, voiceBroadcastView)
                // The id is read after play, so the report uses the current id as play leaves it.
                map["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "startVoiceBroadcast", map)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true keeps touches from reaching the child views while share mode is on.
        if (ShareManager.isShareMode) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
