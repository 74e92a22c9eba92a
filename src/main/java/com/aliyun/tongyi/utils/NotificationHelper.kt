/*
 * Checks whether this app may post notifications and opens the system settings screens where the
 * user can enable them. Each launcher builds a settings intent and starts it only when
 * IntentUtil.checkTargetAppInstalled accepts it, doing nothing otherwise.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import com.aliyun.tongyi.kit.utils.IntentUtil

object NotificationHelper {
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun Context.requestNotification() {
        // The fallback to the app details screen runs only if building this intent throws, not
        // when the settings screen is unavailable.
        val intent = try {
            Intent().apply {
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("android.provider.extra.APP_PACKAGE", packageName)
                putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
            }
        } catch (e: Exception) {
            buildApplicationDetailSettingIntent(this)
        }
        if (IntentUtil.checkTargetAppInstalled(this, intent)) {
            this.startActivity(intent)
        }
    }

    /** Opens this app's notification settings for a result under requestCode. */
    fun requestNotification(activity: Activity, requestCode: Int) {
        // Unlike the Context extension, this intent carries no channel extra and has no
        // app-details fallback.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        if (IntentUtil.checkTargetAppInstalled(activity, intent)) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Targets the app's own entry through a package: scheme URI built from context.packageName.
     */
    private fun buildApplicationDetailSettingIntent(context: Context): Intent {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        return intent
    }
}
