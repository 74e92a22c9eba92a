package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * 文件上传取消监听器。
 * @param activity 主聊天页面实例
 * @return 取消上传监听器
 */
private fun cancelUploadFileListener(
    activity: MainVoiceChatV2Activity,
): (String) -> Unit {
    // Passes the reason string on unchanged to the activity's file-upload cancel.
    return { reason -> activity.cancelUploadFile(reason) }
}
