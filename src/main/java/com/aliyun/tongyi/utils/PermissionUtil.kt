package com.aliyun.tongyi.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.AppContext

object PermissionUtil {

    /** The guide shown by onPermissionDenied, while it is up. */
    private var guideDialog: AlertDialog? = null

    /** True when the app does not hold the runtime permission. */
    @JvmStatic
    fun lacksPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContext.get(), permission) != PackageManager.PERMISSION_GRANTED

    /** The permission was granted: a guide to the settings still up is no longer needed. */
    @JvmStatic
    fun onPermissionGranted() {
        guideDialog?.dismiss()
        guideDialog = null
    }

    /**
     * The permission was refused. Where the system will no longer ask (the user chose not to be
     * asked again), a guide offers the app's settings page, the one place it can still be granted.
     */
    @JvmStatic
    fun onPermissionDenied(activity: Activity, permissions: Array<String>) {
        val askable = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (askable || activity.isFinishing) {
            return
        }
        guideDialog?.dismiss()
        guideDialog = AlertDialog.Builder(activity)
            .setMessage(R.string.permission_permanent_deny)
            .setPositiveButton(R.string.permission_guide_settings) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { if (guideDialog === it) guideDialog = null }
            .show()
    }
}
