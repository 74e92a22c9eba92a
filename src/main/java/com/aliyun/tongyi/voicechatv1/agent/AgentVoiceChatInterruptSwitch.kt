/*
 * Handles a change of the interrupt switch by checking it against controllerState.isDuplex,
 * showing a tip, and pushing the new checked state to convController. It then asks viewModel to
 * store the value, rolls the controller back if that fails, and reports a click event.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.R
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * 处理打断开关变化。
 */
internal suspend fun AgentVoiceChatActivity.applyVoiceInterruptSwitch(
    isChecked: Boolean,
) {
    val oldInterrupt = controllerState.isDuplex
    // Setting the same value does nothing: there is no tip, no update and no click report.
    if (oldInterrupt == isChecked) return

    KAliyunUI.showSnackBar(
        this,
        getString(if (isChecked) R.string.voice_duplex_opened_tips else R.string.voice_duplex_closed_tips),
        KAliyunUI.ToastType.SUCCESS
    )

    convController.updateState(PopWindowCheckedStateUpdate(isChecked))

    // update viewModel
    val result = viewModel.suspendUpdateVoiceInterrupt(isChecked)
    // oldInterrupt was read before any update, so on failure the controller gets back exactly the
    // value it had before the toggle.
    result.onFailure {
        // 失败时回滚状态
        convController.updateState(PopWindowOldStateUpdate(oldInterrupt))
    }

    // The click is reported whether or not the viewModel update succeeded.
    val args = getUTArgs()
    args["c4"] = if (isChecked) "open" else "close"
    UTTrackerHelper.viewClickReporter(
        this@applyVoiceInterruptSwitch,
        "Qwen-App-Page-Voice-Chat",
        "voiceInterruptSwitchClk",
        args,
    )
}
