/*
 * Wraps an optional action callback as a no-argument function that signals its failure.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import com.aliyun.tongyi.airetouch.util.OnActionCallback

class FormActionFailure(private val actionCallback: OnActionCallback?) : () -> Unit {
    override fun invoke() {
        actionCallback?.onFailure()
    }
}
