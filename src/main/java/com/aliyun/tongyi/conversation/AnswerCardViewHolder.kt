/*
 * Binds one answer message to its card view. render draws the answer body through BubbleRender
 * only when the message has content, then refreshes the voice broadcast row through
 * VoiceBroadcastUtils in every case. Child views are looked up once, when the holder is built, and
 * reused on each bind.
 */
package com.aliyun.tongyi.conversation

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils

import io.noties.markwon.Markwon

class AnswerCardViewHolder constructor(val itemViewGroup: ViewGroup, val sessionId: String?) :
    RecyclerView.ViewHolder(itemViewGroup) {

    private val llContainer = itemViewGroup.findViewById<LinearLayout>(R.id.all_container)
    private val voiceBroadcastLayout =
        itemViewGroup.findViewById<LinearLayout>(R.id.ll_voice_broadcast_layout)
    private val voiceBroadcastBtn = itemViewGroup.findViewById<ImageView>(R.id.iv_voice_broadcast_play)
    /**
     * Declared nullable, so a layout without this id leaves it null rather than failing at
     * construction.
     */
    private val voiceBroadcastView: LottieAnimationView? =
        itemViewGroup.findViewById(R.id.iv_voice_broadcast_playing)

    fun render(render: BubbleRender, markwon: Markwon, bean: MsgBeanV2, activity: Activity) {
        if (bean.contents.isNotEmpty()){
            // A checked message gets the selected background, and the background is set on each
            // bind with content, so a reused holder doesn't keep an earlier item's state.
            llContainer.setBackgroundResource(if (bean.isChecked) R.drawable.bg_msg_answer_selected_2 else R.drawable.bg_msg_answer)
            render.renderAnswerView(activity, llContainer, markwon, bean)
        }
        VoiceBroadcastUtils.updateView(bean, voiceBroadcastLayout)
    }
}
