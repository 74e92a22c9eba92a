package com.aliyun.tongyi.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The developer page's jump list: every screen that the app's manifest declares, by class name;
 * the one picked is started.
 */
class ActivityNavigator {
    fun open(activity: Activity) {
        val names = activity.packageManager
            .getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES)
            .activities.orEmpty().map { it.name }.sorted()
        AlertDialog.Builder(activity)
            .setItems(names.map { it.substringAfterLast('.') }.toTypedArray()) { _, which ->
                activity.startActivity(Intent().setComponent(ComponentName(activity, names[which])))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
