/*
 * A singleton no-argument function whose call does nothing, passable where a () -> Unit is
 * expected.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

object UploadImgCallback : () -> Unit {

    // No-op callback.
    override fun invoke() {

    }
}
