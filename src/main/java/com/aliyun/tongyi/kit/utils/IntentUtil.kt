package com.aliyun.tongyi.kit.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object IntentUtil {

    /** Whether some installed app takes the intent. */
    @JvmStatic
    fun checkTargetAppInstalled(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /** A pending intent that opens the activity of the intent (immutable, as Android 12 asks). */
    @JvmStatic
    fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** A pending intent that sends the intent as a broadcast (immutable). */
    @JvmStatic
    fun getBroadcastIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Hands the text to the system share sheet under the given title. */
    @JvmStatic
    fun launchAppShareText(context: Context, text: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
