/*
 * Refreshes the send button colours, then uploads the origin image if it is not already uploaded,
 * showing the upload frame on success.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InitUploadImage(
    private val view: InputViewAIRetouchCreate
) : () -> Unit {
    override fun invoke() {
        view.listener?.inputView?.updateSendButtonAndSpeakerColor()

        if (!view.isOriginImageUpload()) {
            // Nothing is uploaded when no origin image path is set.
            view.originImagePath?.let {
                view.uploadImg(
                    it, InitShowUpload(view), InitUploadError(view)
                )
            }
        }
    }
}
