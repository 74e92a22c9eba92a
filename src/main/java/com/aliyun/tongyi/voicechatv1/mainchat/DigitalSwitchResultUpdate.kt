/*
 * Turns a switch result into a state-update function; both the enabled flag and the status follow
 * whether the result succeeded.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum

/**
 * 标记数字人切换结果。
 * @param result 切换结果
 * @return 更新动作
 */
private fun markDigitalSwitchResult(
    result: Result<*>,
): (MainVoiceChatState) -> MainVoiceChatState {
    // isSwitchTriggered stays true for both success and failure.
    return { state ->
        state.copy(
            digitalHumanState = state.digitalHumanState.copy(
                isDigitalHumanEnabled = result.isSuccess,
                isSwitchTriggered = true,
                status = if (result.isSuccess) {
                    HumanizationStatusEnum.FINISHED.value
                } else {
                    // On failure the feature is also left disabled, not only marked FAILED.
                    HumanizationStatusEnum.FAILED.value
                },
            ),
        )
    }
}
