package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.Intent

object IntentUtil {

    /** Whether some installed app takes the intent. */
    @JvmStatic
    fun checkTargetAppInstalled(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /** Hands the text to the system share sheet under the given title. */
    @JvmStatic
    fun launchAppShareText(context: Context, text: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
