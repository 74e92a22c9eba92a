/*
 * Applies a generated filter result unless the activity is destroyed: it records the selected
 * item, stores the image URL under the item's code, hides loading and signals success.
 */
package com.aliyun.tongyi.airetouch

import com.aliyun.tongyi.airetouch.util.OnActionCallback
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBigBaseItem

class FilterSuccessTask(val activity:AIRetouchActivity, private val item: InputFormBigBaseItem, private val imageUrl: String, private val callback: OnActionCallback?):()->Unit{
    override fun invoke() {
        if (activity.isDestroyed) {
            return
        }
        activity.curSelectedFilter = item
        // The `!!` throws if the item has no code, so success then never reaches hideLoading or
        // the callback.
        activity.updateFilterUrl(item.code!!, imageUrl)
        activity.hideLoading()
        callback?.onSuccess()
    }
}
