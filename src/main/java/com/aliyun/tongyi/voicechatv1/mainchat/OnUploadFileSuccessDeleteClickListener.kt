/*
 * Click handler that asks the activity to remove the uploaded file through the same cancel path,
 * passing the reason "Deleted".
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

class OnUploadFileSuccessDeleteClickListener(
    private val activity: MainVoiceChatV2Activity
) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.cancelUploadFile("Deleted")
    }
}
