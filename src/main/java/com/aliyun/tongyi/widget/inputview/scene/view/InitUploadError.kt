/*
 * On upload failure, reports an error with the given message and then resets the image content.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

class InitUploadError(private val view: InputViewAIRetouchCreate) : (String?) -> Unit {
    override fun invoke(errMsg: String?) {
        view.reportError(
            Exception("OSSFileUpdate:failure - url is empty"),
            "OSSFileUpdate", errMsg
        )
        view.resetImageContent()
    }
}
