/*
 * Click handler that asks the activity to cancel the current file upload, passing the reason
 * "Canceled".
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

class OnUploadFileStartCancelClickListener(
    private val activity: MainVoiceChatV2Activity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.cancelUploadFile("Canceled")
    }
}
