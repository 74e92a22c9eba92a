/*
 * Routes an edited image either to the style editor or straight to avatar generation, depending on
 * the view model's stylized flag.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent
import com.aliyun.tongyi.assistant.bean.ImageStyle

suspend fun SelectNewAssistantActivity.handleImgEditResult(filePath: String) {
    if (avatarVM.getStylizedEnable()) {
        val intent = Intent(this, AssistantHeaderStyleEditActivity::class.java)
        intent.putExtra("imgUrl",filePath)
        // The editor opens with no style preselected.
        intent.putExtra("is_selected_style", false)
        startActivity(intent);
    } else {
        // With stylization off, generation starts from a default-constructed style.
        avatarVM.startGenerateAvatar(ImageStyle())
    }
}
