/*
 * A no-op function object; invoking it has no effect.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

object SelectImageEnd : () -> Unit {
    override fun invoke() {
    }
}
