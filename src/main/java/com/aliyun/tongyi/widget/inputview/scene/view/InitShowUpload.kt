/*
 * Makes the upload frame visible and asks the input view to refresh its send button and speaker
 * colours.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class InitShowUpload(
    private val view: InputViewAIRetouchCreate
) : () -> Unit {
    override fun invoke() {
        view.binding.flUpload.visibility = View.VISIBLE
        view.listener?.inputView?.updateSendButtonAndSpeakerColor()
    }
}
