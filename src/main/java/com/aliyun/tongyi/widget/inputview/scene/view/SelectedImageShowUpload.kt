/*
 * Shows the upload frame and refreshes the input view's send button and speaker colours.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class SelectedImageShowUpload(
    private val view: InputViewAIRetouchCreate
) : () -> Unit {
    override fun invoke() {
        view.binding.flUpload.visibility = View.VISIBLE
        view.listener?.inputView?.updateSendButtonAndSpeakerColor()
    }
}
