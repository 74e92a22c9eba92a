/*
 * Holds the avatar display state and picks between a digital human and an image. The public
 * calculateAvatarMode also requires the first frame to have arrived and logs its result, while
 * isStateEnableDigitalHuman skips that frame check, so it can report availability before rendering
 * starts.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.beans

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP

data class MainVoiceChatAvatarState(
    // 用户是否选择展示数字人
    val isUserSelectShowDigitalHuman : Boolean = VoiceChatSP.isUserSelectShowDigitalHuman,

    // 数字人是否出错
    val isDigitalHumanError : Boolean = false,

    // 是否开始了链接数字人渲染, （数字人 -> 头像 的兜底判断）
    val isReceivedFirstFrame: Boolean = false,

    val avatarImageUrl : String? = null,

    val isHasDigitalHumanConfig : Boolean = false,

    // 会话结束后不再显示头像图片
    val showAvatarImage: Boolean = true,
    ) {
    // The other name that callers give the user's choice in copy().
    fun copy(enable: Boolean, isDigitalHumanError: Boolean) =
        copy(isUserSelectShowDigitalHuman = enable, isDigitalHumanError = isDigitalHumanError)

    fun calculateAvatarMode() : AvatarMode {
       return calculateAvatarMode(true).also {
            logD("计算 AvatarMode: result=$it, state=$this")
        }
    }

    // 数字人是否可用
    fun isStateEnableDigitalHuman(): Boolean {
        return calculateAvatarMode(false) == AvatarMode.DIGITAL_HUMAN
    }





    /**
     * Returns DIGITAL_HUMAN only when all of these hold: there is no error, a config exists, the
     * user opted in, and the frame check passes. For example, with everything true except
     * isReceivedFirstFrame, checking gives IMAGE and not checking gives DIGITAL_HUMAN.
     */
    private fun calculateAvatarMode(isCheckReceiveFirstFrame: Boolean) : AvatarMode {

        val checkFrame = if (isCheckReceiveFirstFrame) {
            isReceivedFirstFrame
        } else {
            // Without the check, the frame condition always counts as met.
            true
        }

        return if(!isDigitalHumanError && isHasDigitalHumanConfig  && checkFrame && isUserSelectShowDigitalHuman) {
            AvatarMode.DIGITAL_HUMAN
        } else {
            AvatarMode.IMAGE
        }
    }

    /**
     * Tags each message with the current thread so log lines from different threads can be told
     * apart.
     */
    private fun logD(msg : String) {
        TLogger.debug("MainVoiceChatV2Activity", "🟢 ${Thread.currentThread()}  $msg")
    }

}
