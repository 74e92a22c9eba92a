/*
 * Turns a voice chat error type into snackbar feedback for the user. Only the avatar error also
 * changes state and restarts the controller, and error types not listed here are ignored.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType

/**
 * 根据错误类型进行差异化处理
 */
fun handleVoiceChatError(errorType: EnumVoiceChatErrorType, activity: MainVoiceChatV2Activity) {
    when(errorType) {
        EnumVoiceChatErrorType.MOCK_AVATAR_ERROR -> {
            KAliyunUI.showSnackBar(activity, "前方拥堵，请稍后再试", KAliyunUI.ToastType.WARNING, false, 0)

            // 数字人错误时 关闭数字人开关
            activity.updateSelectSceneAndAvatarState(
                source = "数字人意外关闭",
                isDigitalHumanError = true
            )
            // Restarts the controller after the digital human switch has been turned off, using
            // the same source text.
            activity.startController(true, false, "数字人意外关闭")
        }
        EnumVoiceChatErrorType.QUERY_LIMIT -> {
            // A query limit shows the loading style instead of a warning.
            KAliyunUI.showSnackBar(activity, "排队中，请稍后重试", KAliyunUI.ToastType.LOADING, false, 0)
        }
        EnumVoiceChatErrorType.AUDIT_FAILED -> {
            KAliyunUI.showSnackBar(activity, "换个话题聊聊吧",
                KAliyunUI.ToastType.WARNING, false, 0)
        }
        else -> {}
    }
}
