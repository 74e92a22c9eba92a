package com.aliyun.tongyi.utils

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import java.lang.ref.WeakReference

/**
 * Runtime permission helpers for screens that ask through Activity.requestPermissions: whether a
 * permission still has to be asked for, a tip at the top of the screen saying why while the system
 * asks, and the way to the app's settings page once the user has refused.
 */
object PermissionUtils {

    private var tipRef: WeakReference<TextView>? = null

    /** True when the permission is granted. */
    @JvmStatic
    fun hasPermission(permission: String): Boolean = PermissionHelper.hasPermission(permission)

    /** True when the permission is not granted yet and must be asked for. */
    @JvmStatic
    fun needRequest(permission: String): Boolean = !hasPermission(permission)

    @JvmStatic
    fun shouldRequestPermission(permission: String): Boolean = needRequest(permission)

    @JvmStatic
    fun lacksPermission(permission: String): Boolean = needRequest(permission)

    /** Shows title and content in a band at the top of the activity until dismissed. */
    @JvmStatic
    fun showPermissionTip(activity: Activity, title: String?, content: String?) {
        dismissPermissionTip()
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        val tip = TextView(activity).apply {
            text = if (content.isNullOrEmpty()) title else "$title\n$content"
            setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.background_primary))
            setPadding(pad, pad, pad, pad)
            elevation = pad / 2f
        }
        root.addView(
            tip,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
        tipRef = WeakReference(tip)
    }

    @JvmStatic
    fun dismissPermissionTip() {
        val tip = tipRef?.get()
        tipRef = null
        (tip?.parent as? ViewGroup)?.removeView(tip)
    }

    /** The permission was granted: the tip has done its job. */
    @JvmStatic
    fun onPermissionGranted() = dismissPermissionTip()

    @JvmStatic
    fun onGranted() = onPermissionGranted()

    /** The permission was refused: the tip goes and the way to the settings page is offered. */
    @JvmStatic
    fun onPermissionDenied(activity: Activity) {
        dismissPermissionTip()
        showSettingDialog(activity)
    }

    @JvmStatic
    fun onDenied(activity: Activity) = onPermissionDenied(activity)

    /** Explains why the permission is needed; OK leads to the app's settings page. */
    @JvmStatic
    fun showRationale(activity: Activity, title: String?, content: String?) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> openAppSettings(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun showRationaleDialog(activity: Activity, title: String?, content: String?) =
        showRationale(activity, title, content)

    /** Asks whether to open the settings page, where a refused permission can be turned on. */
    @JvmStatic
    fun showSettingDialog(activity: Activity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.permission_setting_tip)
            .setPositiveButton(android.R.string.ok) { _, _ -> openAppSettings(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun openAppSettings(activity: Activity) = PermissionHelper.goToSettingPage(activity)
}
