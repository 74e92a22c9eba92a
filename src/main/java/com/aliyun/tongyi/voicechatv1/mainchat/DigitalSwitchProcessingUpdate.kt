/*
 * Builds the in-progress state for a digital-human switch, turning the feature on and marking the
 * switch as triggered before any result is known.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum

/**
 * 标记数字人切换处理中。
 * @param state 当前主聊天状态
 * @return 更新后的状态
 */
private fun markDigitalSwitchProcessing(
    state: MainVoiceChatState,
): MainVoiceChatState {
    // The nested copies keep every other state field as it was.
    return state.copy(
        digitalHumanState = state.digitalHumanState.copy(
            isDigitalHumanEnabled = true,
            isSwitchTriggered = true,
            status = HumanizationStatusEnum.PROCESSING.value,
        ),
    )
}
