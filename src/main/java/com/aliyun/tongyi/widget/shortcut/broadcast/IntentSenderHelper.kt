/*
 * Builds IntentSenders backed by one-shot broadcast PendingIntents with request code 0. The first
 * form broadcasts a bare action. The second sends the action to an explicit receiver class and can
 * carry extras.
 */
package com.aliyun.tongyi.widget.shortcut.broadcast

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle

object IntentSenderHelper {
    fun getDefaultIntentSender(context: Context, action: String): IntentSender {
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(action),
            PendingIntent.FLAG_ONE_SHOT
        ).intentSender
    }

    fun getDefaultIntentSender(
        context: Context,
        action: String,
        clz: Class<*>,
        bundle: Bundle?
    ): IntentSender {
        val intent = Intent(action)
        intent.component = ComponentName(context, clz)
        // With a null bundle the intent is sent with no extras.
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        // FLAG_UPDATE_CURRENT means that an earlier pending intent with the same action, component
        // and request code 0 gets this call's extras, and FLAG_ONE_SHOT lets it be sent only once.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        ).intentSender
    }
}
