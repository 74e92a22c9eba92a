/*
 * Callable that passes the given reason string straight to the activity's cancelUploadFile.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class CancelUpload(private val activity: MainVoiceChatActivity) : (String) -> Unit {
    override fun invoke(reason: String) {
        activity.cancelUploadFile(reason)
    }
}
