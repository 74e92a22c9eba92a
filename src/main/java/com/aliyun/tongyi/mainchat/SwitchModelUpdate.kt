/*
 * Applies a model switch to the chat top bar once MainChatModelManager reports success; on failure
 * the bar is left unchanged. The default model hides the model label and gets a 38 by 24 dp
 * app-name image. Any other model shows its code with a smaller 31 by 18 dp image.
 */
package com.aliyun.tongyi.mainchat

import android.view.View
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.mainchat.bean.ChatModelItem
import com.aliyun.tongyi.mainchat.util.MainChatModelManager

// Stores the picked model and, on success, shows its code next to the app name in the top bar
suspend fun updateSwitchedModel(item: ChatModelItem, fragment: TYMainChatFragment) {
    MainChatModelManager.updatePickedModel(item) { isSuccess ->
        if (isSuccess) {
            if (item.defaultModel) {
                fragment.binding.clTop.tvSelectedModel.visibility = View.GONE
                fragment.binding.clTop.ivAppName.layoutParams.run {
                    width = 38.dp
                    height = 24.dp
                    // Setting the mutated params back on the view makes it request a new layout,
                    // so the new size takes effect.
                    fragment.binding.clTop.ivAppName.layoutParams = this
                }
            } else {
                fragment.binding.clTop.tvSelectedModel.text = item.modelCode
                fragment.binding.clTop.tvSelectedModel.visibility = View.VISIBLE
                fragment.binding.clTop.ivAppName.layoutParams.run {
                    width = 31.dp
                    height = 18.dp
                    fragment.binding.clTop.ivAppName.layoutParams = this
                }
            }
        }
    }
}
