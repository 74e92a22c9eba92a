/*
 * A singleton no-argument function whose call does nothing, usable wherever a () -> Unit is
 * required.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

object ShowSingleImageResultCallback : () -> Unit {

    // No-op callback.
    override fun invoke() {

    }
}
