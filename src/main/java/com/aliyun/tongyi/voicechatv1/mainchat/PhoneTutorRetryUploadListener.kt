/*
 * Handles the phone-tutor re-upload prompt. The conversation controller is paused while the prompt
 * is shown and resumed when it goes away. Confirming closes the prompt and reopens the upload
 * dialog, and cancelling closes it and shows a warning.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI

/**
 * 电话讲题重新上传弹窗监听器。
 * @param activity 主聊天页面实例
 */
internal class PhoneTutorRetryUploadListener(
    private val activity: MainVoiceChatV2Activity,
) : CommonBottomDialog.IListener {
    override fun onShowPopup() {
        // 展示弹窗时，暂停对话控制器
        activity.convController.pause("展示电话讲题重新上传弹窗")
    }

    override fun onDismissPopup() {
        // 弹窗消失时，恢复对话控制器
        activity.convController.resume()
    }

    override fun onClickConfirm(dialog: CommonBottomDialog) {
        dialog.dismiss()
        activity.showUploadDialog(false)
    }

    /**
     * Declining never reopens the upload dialog; it only closes the prompt and warns.
     */
    override fun onClickCancel(dialog: CommonBottomDialog) {
        dialog.dismiss()
        KAliyunUI.showSnackBar(
            activity,
            "请先上传题目，才能进行讲题",
            KAliyunUI.ToastType.WARNING,
            yOffset = 0,
        )
    }
}
