/*
 * Zero-argument function that sets the activity's upload frame visible when invoked.
 */
package com.aliyun.tongyi.airetouch

import android.view.View

class SelectImageShowUpload(val activity:AIRetouchActivity):()-> Unit {
    override fun invoke() {
        activity.binding.flUpload.visibility = View.VISIBLE
    }
}
