/*
 * Reports an upload error with a non-null message and then resets the image content.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

class SelectedImageUploadError(private val view: InputViewAIRetouchCreate) : (String) -> Unit {
    override fun invoke(errMsg: String) {
        view.reportError(
            Exception("OSSFileUpdate:failure - url is empty"),
            "OSSFileUpdate", errMsg
        )
        view.resetImageContent()
    }
}
