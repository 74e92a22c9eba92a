/*
 * Renders the combined activity and controller state. For each pair, it hands the controller state
 * to the activity's update methods for call time, text tip, mute, exit and listening wave. It then
 * sets the close button background and the keep-screen-on window flag, depending on whether the
 * conversation is in the Error state.
 */
package com.aliyun.tongyi.voicechatv1.agent

import android.view.WindowManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 汇总状态流收集器。
 */
internal class AgentVoiceChatStateCollector(
    private val activity: AgentVoiceChatActivity,
) :
    FlowCollector<Pair<AgentVoiceChatState, VoiceChatControllerState>> {
    override suspend fun emit(value: Pair<AgentVoiceChatState, VoiceChatControllerState>) {
        val (state, voiceChatState) = value
        val convState = voiceChatState.convState
        activity.updateCallTime(voiceChatState)
        activity.updateTextTip(voiceChatState)
        activity.updateMuteAction(voiceChatState)
        activity.updateExitAction(voiceChatState)
        activity.updateListeningWave(voiceChatState)
        // Outside Error, the close button gets the pink oval drawable; setBackgroundResource(0)
        // removes the background while in Error.
        if (convState !is VoiceChatConvState.Error) {
            activity.binding.flVoiceClose.setBackgroundResource(R.drawable.bg_oval_pink_42)
        } else {
            activity.binding.flVoiceClose.setBackgroundResource(0)
        }
        // The screen is kept on in every non-error conversation state, and the flag is cleared on
        // Error so the device can sleep again.
        if (voiceChatState.convState !is VoiceChatConvState.Error) {
            // 保持屏幕常亮
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
