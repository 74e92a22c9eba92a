/*
 * A shared no-argument function object whose invocation does nothing.
 */
package com.aliyun.tongyi.mainchat.popup.impl

object ShareImageViewTypewriterCallback : () -> Unit {
    override fun invoke() {
    }
}
