/*
 * Routes the edited image file. With stylization enabled it opens AssistantHeaderStyleEditActivity
 * with the file path and no style preselected. Otherwise it starts avatar generation directly with
 * a default ImageStyle.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent
import com.aliyun.tongyi.assistant.bean.ImageStyle

class LaunchImgEditResultTask(
    val activity: CreateAssistantActivity,
    private val filePath: String
) {

    suspend fun run() {
        if (activity.avatarVM.getStylizedEnable()) {
            val intent = Intent(activity, AssistantHeaderStyleEditActivity::class.java)
            intent.putExtra("imgUrl", filePath)
            intent.putExtra("is_selected_style", false)
            activity.startActivity(intent)
        } else {
            activity.avatarVM.startGenerateAvatar(ImageStyle())
        }
    }
}
