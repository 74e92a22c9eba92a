/*
 * Shows one answer message card by inflating item_msg_answer into itself, and lets the user play
 * or pause voice playback of the whole answer. The view's tag must hold the MsgBeanV2 to play. The
 * broadcast button's activated state decides whether a tap pauses or plays, and each tap is
 * reported through UTTrackerHelper. While ShareManager is in share mode, the card keeps touches
 * from reaching its child views.
 */
package com.aliyun.tongyi.widget.msgview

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
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.HashMap

class AnswerCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    val TAG: String = AnswerCardView::class.java.simpleName

    /**
     * Each lazy view is looked up on first access, so none of them may be read before the inflate
     * in init has run.
     */
    val container: LinearLayout by lazy {
        findViewById(R.id.ll_container)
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

    init {
        // Inflation has to come first, because the listener below reads voiceBroadcastLayout, and
        // that lazy lookup would find nothing before the layout exists.
        LayoutInflater.from(context).inflate(R.layout.item_msg_answer, this)
        orientation = VERTICAL

        // 播放全文
        voiceBroadcastLayout.setOnClickListener {
            // With no bound message there is nothing to play, so the tap is ignored. The tag is
            // cast to MsgBeanV2 with no type check.
            if (tag == null) {
                return@setOnClickListener
            }
            val params: MutableMap<String, String> = HashMap()
            params["c2"] = "main_chat_answer"
            // An activated button is taken to mean playing. c1 is read before pause, so the stop
            // report carries the id held before pausing.
            if (voiceBroadcastBtn.isActivated) {
                // pause 当前正在播放的
                params["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "stopVoiceBroadcast", params)
                VoiceBroadcastUtils.pause()
            } else {
                VoiceBroadcastUtils.play("history", tag as MsgBeanV2, voiceBroadcastBtn, voiceBroadcastView)
                // The id is read after play, so the start report carries whatever id
                // VoiceBroadcastUtils holds once play has run.
                params["c1"] = StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "startVoiceBroadcast", params)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends every touch to this view's own onTouchEvent, so controls inside the
        // card, the broadcast button included, get no taps while sharing.
        if (ShareManager.isShareMode) { // 分享模式下拦截事件
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
