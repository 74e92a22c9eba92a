/*
 * Applies a finished filter result by storing the selected item, updating the URL for its code,
 * hiding loading and notifying success.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import com.aliyun.tongyi.airetouch.util.OnActionCallback
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem

fun InputViewAIRetouchCreate.onFilterSuccess(
    item: InputFormBigBaseItem, imageUrl: String, actionCallback: OnActionCallback?
) {
    // Ignored once detached, so a late result does not touch a removed view.
    if (!isAttachedToWindow) return
    curSelectedFilter = item
    updateFilterUrl(item.code!!, imageUrl)
    hideLoading() // 图片处理成功
    actionCallback?.onSuccess()
}
