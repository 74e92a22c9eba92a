/*
 * Reports a connection failure with the error type's name. It then shows a warning snackbar for
 * audit failures or a loading snackbar for query limits.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType

class ErrorTask(
    private val activity: OralPracticeActivity,
    private val errorType: EnumVoiceChatErrorType
) {

    fun execute() {
        // Reporting comes before the branch, so every error type is traced, including types that
        // show nothing.
        activity.tracer.reportConnectedFailure(errorType.toString())
        when (errorType) {
            EnumVoiceChatErrorType.AUDIT_FAILED -> {
                KAliyunUI.showSnackBar(activity, "换个话题聊聊吧", KAliyunUI.ToastType.WARNING, false, 0)
            }

            EnumVoiceChatErrorType.QUERY_LIMIT -> {
                KAliyunUI.showSnackBar(activity, "排队中，请稍后重试", KAliyunUI.ToastType.LOADING, false, 0)
            }

            else -> {

            }
        }
    }

}
