/*
 * Zero-argument function that makes the activity's upload frame visible each time it is invoked.
 */
package com.aliyun.tongyi.airetouch

import android.view.View

class InitListenerShowUpload(val activity:AIRetouchActivity):()-> Unit {
    override fun invoke() {
        activity.binding.flUpload.setVisibility(View.VISIBLE)
    }
}
