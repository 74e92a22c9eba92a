/*
 * Shows a text dialog reporting non-compliant content, with its title centered. Pressing its right
 * button exits the video chat.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import android.content.DialogInterface
import android.view.Gravity
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

internal fun MainVideoChatActivity.showAuditFailedDialog() {
    TYGeneralCommonDialog.Instance.create(
        this,
        "出现不合规内容，请重试",
        TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
        "",
        "",
        "",
        "退出",
        object : TYGeneralCommonDialog.DialogListener() {
            // After the base handler runs, exit is called with a fixed source label that marks
            // this audit-failure path.
            override fun buttonRClick(dialog: DialogInterface?) {
                super.buttonRClick(dialog)
                exit("触发绿网")
            }
        }
    ).apply {
        titleAlign = Gravity.CENTER
    }.showNow(this.supportFragmentManager, "video_chat_audit_failed_dialog")
}
