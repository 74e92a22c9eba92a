package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.Intent

object IntentUtil {

    /** Whether some installed app takes the intent. */
    @JvmStatic
    fun checkTargetAppInstalled(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
