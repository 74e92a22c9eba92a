package com.aliyun.tongyi.desktop.shortcut.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Opens the app's own page of the system settings, where the permission to add shortcuts to the
 * home screen is granted; a device without that page gets the general settings.
 */
class AllRequest(private val context: Context) {

    fun start() {
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(details)
        } catch (e: RuntimeException) {
            TLogger.error("AllRequest", "no app details settings: ${e.message}")
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
