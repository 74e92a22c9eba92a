/*
 * Handles a failed filter generation: if the activity is destroyed it does nothing, otherwise it
 * reports the error, hides loading and then calls the optional callback's failure.
 */
package com.aliyun.tongyi.airetouch

import com.aliyun.tongyi.airetouch.util.OnActionCallback

class FilterFailureTask(val activity:AIRetouchActivity, private val e: Exception, private val callback: OnActionCallback?):()->Unit{
    override fun invoke() {
        if (activity.isDestroyed) {
            return
        }
        activity.reportError(e, "ImageFilterGenerateTask")
        activity.hideLoading()
        callback?.onFailure()
    }
}
