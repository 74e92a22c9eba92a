/*
 * Receives the content security check result for a pending save. On the controller's main scope,
 * it either aborts with a failure stat and a toast or continues the save with the watermark
 * comment.
 */
package com.brarelor

import android.graphics.Bitmap

import com.brarelor.listener.SecurityRequestResultListener

import kotlinx.coroutines.launch

class SaveFormatSecurityListener(
    private val controller: BrareLorMainViewController,
    private val bitmap: Bitmap,
    private val format: String,
    private val isCloudSave: Boolean
) : SecurityRequestResultListener {
    // state tells whether the image passed the content security check
    override fun onResult(state: Boolean, code: Int) {
        controller.mainScope.launch {
            // A rejection hides the progress dialog, records the stat and shows a toast, then
            // returns without saving; code is never consulted.
            if (!state) {
                controller.hideProgressDialog()
                controller.statSave("安审不通过")
                controller.mainPanelView?.showLoadingToast("图片内容不合规，无法保存")
                return@launch
            }
            val userComment = controller.getWaterMarkUserCommentValue()
            controller.startSaveProcess(bitmap, format, userComment, isCloudSave, true)
        }
    }
}
