package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * 媒体上传取消监听器。
 * @param activity 主聊天页面实例
 * @return 取消上传监听器
 */
private fun cancelUploadMediaListener(
    activity: MainVoiceChatV2Activity,
): (String) -> Unit {
    // Passes the reason string on unchanged to the activity's media-upload cancel.
    return { reason -> activity.cancelUploadMedia(reason) }
}
