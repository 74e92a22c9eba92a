package com.aliyun.tongyi.kit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Restarts the app from its launch activity in a fresh task; an activity passed in is closed
 * too.
 */
fun restart(context: Context) {
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(it)
    }
    (context as? Activity)?.finish()
}
