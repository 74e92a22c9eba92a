/*
 * Shows a warning snackbar on the controller's activity that suggests changing the topic.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.widget.dialog.KAliyunUI

internal fun VoiceChatController.showSwitchTopicHint() {
    KAliyunUI.showSnackBar(param.activity, "换个话题聊聊吧", KAliyunUI.ToastType.WARNING)
}
