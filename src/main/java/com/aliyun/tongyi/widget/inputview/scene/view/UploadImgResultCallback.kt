package com.aliyun.tongyi.widget.inputview.scene.view

/**
 * Stateless singleton shared by every caller; the result string is dropped.
 */
object UploadImgResultCallback : (String) -> Unit {
    // No-op callback; the result is ignored.
    override fun invoke(result: String) {

    }
}
