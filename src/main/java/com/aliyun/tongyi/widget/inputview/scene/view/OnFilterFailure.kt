/*
 * Handles a failed filter task by reporting the error, hiding loading and notifying the callback,
 * unless the view is detached.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import com.aliyun.tongyi.airetouch.util.OnActionCallback

fun InputViewAIRetouchCreate.onFilterFailure(
    e: Exception, actionCallback: OnActionCallback?
) {
    if (!isAttachedToWindow) return
    reportError(e, "ImageFilterGenerateTask")
    hideLoading()
    actionCallback?.onFailure()
}
