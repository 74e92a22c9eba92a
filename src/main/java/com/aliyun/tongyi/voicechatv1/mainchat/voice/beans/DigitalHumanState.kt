/*
 * Holds the inputs that decide which digital-human mode applies and derives that mode from them.
 * Instances are immutable, so callers change them through copy or its three narrower overloads and
 * then call calculateMode. calculateMode also reads the AB switch from VoiceChatConfigManager and
 * logs each result together with the whole state.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.beans

import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP

/**
 * The default for the user's choice is read from VoiceChatSP each time an instance is built
 * without that argument, not just once.
 */
data class DigitalHumanState(
    val isUserSelectShowDigitalHuman: Boolean = VoiceChatSP.isUserSelectShowDigitalHuman,
    val isDigitalHumanError: Boolean = false,
    val allowHumanization: Boolean = false,
    val alreadyGen: Boolean = false,
    val humanizationStatus: String? = null,
    val remindCreateCount: Int = 0,
    // 数字人生成提交中 / 提交结果
    val isSubmitting: Boolean = false,
    val isSubmitSuccess: Boolean = false,
) {
    // The other names that callers give these fields in copy(): the user's choice, and a switch
    // that was triggered (generation submitted) with its humanization status.
    fun copy(userSelectShowDigitalHuman: Boolean) =
        copy(isUserSelectShowDigitalHuman = userSelectShowDigitalHuman)
    fun copy(showDigitalHuman: Boolean, isDigitalHumanError: Boolean) =
        copy(isUserSelectShowDigitalHuman = showDigitalHuman, isDigitalHumanError = isDigitalHumanError)
    /**
     * isSwitchTriggered is stored in alreadyGen, which the NOT_GENERATE and GENERATING branches
     * both test.
     */
    fun copy(isDigitalHumanEnabled: Boolean, isSwitchTriggered: Boolean, status: String?) =
        copy(isUserSelectShowDigitalHuman = isDigitalHumanEnabled, alreadyGen = isSwitchTriggered, humanizationStatus = status)

    fun calculateMode(): DigitalHumanMode {
        // Branches are tried from top to bottom and the first match wins, so the three NONE guards
        // override everything else. Example: a FINISHED status with the user's choice true and the
        // error flag true gives NOT_SELECT, because that branch is tested before SELECT. The same
        // state with the error flag false gives SELECT.
        val result = when {
            !VoiceChatConfigManager.isEnableDigitalHumanAB() -> {
                DigitalHumanMode.NONE
            }
            !allowHumanization -> {
                DigitalHumanMode.NONE
            }
            humanizationStatus == HumanizationStatusEnum.FAILED.value -> {
                DigitalHumanMode.NONE
            }
            remindCreateCount > 0 && !alreadyGen && (humanizationStatus == null || humanizationStatus.isEmpty()) -> {
                DigitalHumanMode.NOT_GENERATE
            }
            alreadyGen && humanizationStatus == HumanizationStatusEnum.PROCESSING.value -> {
                DigitalHumanMode.GENERATING
            }
            humanizationStatus == HumanizationStatusEnum.FINISHED.value && (!isUserSelectShowDigitalHuman || isDigitalHumanError) -> {
                DigitalHumanMode.NOT_SELECT
            }
            humanizationStatus == HumanizationStatusEnum.FINISHED.value && isUserSelectShowDigitalHuman -> {
                DigitalHumanMode.SELECT
            }
            else -> {
                // Reached for combinations such as a PROCESSING status while alreadyGen is false,
                // which fall back to NONE.
                logE("计算 DigitalHumanMode 未命中已有条件: state=$this")
                DigitalHumanMode.NONE
            }
        }

        logD("计算 DigitalHumanMode: result=$result, state=$this")

        return result
    }

    /**
     * Both helpers tag each line with the activity name and the current thread, so lines from
     * different threads can be told apart.
     */
    private fun logD(msg: String) {
        TLogger.debug("MainVoiceChatV2Activity", "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logE(msg: String) {
        TLogger.error("MainVoiceChatV2Activity", "🔴 ${Thread.currentThread()}  $msg")
    }
}
