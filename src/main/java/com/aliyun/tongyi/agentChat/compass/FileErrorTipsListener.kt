/*
 * Gives the input view an upload error tip built from the files that the fragment's file
 * controller holds for the current scene.
 */
package com.aliyun.tongyi.agentChat.compass

import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputview.TYInputViewV2

class FileErrorTipsListener(val fragment: TYHybridChatCompassBaseFragment<*, *>) : TYInputViewV2.GetUploadFileErrorTipsListener {
    override fun getTips(): String {
        // A null controller passes null to getErrorTip.
        val fileErrorTipsWord = fragment.fileUsController?.getRealFiles(fragment.scene)
        return FileChooserUtils.getErrorTip(fileErrorTipsWord)
    }
}
