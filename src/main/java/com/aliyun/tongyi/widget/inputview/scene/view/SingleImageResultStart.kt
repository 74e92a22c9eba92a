/*
 * A stateless no-op function object; calling it does nothing.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

object SingleImageResultStart : () -> Unit {
    override fun invoke() {
    }
}
