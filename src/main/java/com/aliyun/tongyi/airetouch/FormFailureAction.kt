/*
 * Zero-argument function that only forwards failure to the callback, and does nothing when the
 * callback is null.
 */
package com.aliyun.tongyi.airetouch

import com.aliyun.tongyi.airetouch.util.OnActionCallback

class FormFailureAction(private val callback: OnActionCallback?):()-> Unit{
    override fun invoke() {
        callback?.onFailure()
    }
}
