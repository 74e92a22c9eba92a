package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Context
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.uikit.databinding.LayoutPermissionDescriptionBinding
import java.lang.ref.WeakReference

object PermissionUtil {

    /** The guide shown by onPermissionDenied, while it is up. */
    private var guideDialog: AlertDialog? = null

    /** The statement shown by showPermissionStatement, while it is up. */
    private var statement: WeakReference<LayoutPermissionDescriptionBinding>? = null

    /** True when the app does not hold the runtime permission. */
    @JvmStatic
    fun checkPermission(permission: String): Boolean = !lacksPermission(permission)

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
    fun onPermissionDenied(activity: Activity, permissions: Array<out String>) {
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

    /**
     * The user refused the permissions just asked for: the statement shown with the system's prompt
     * goes, and where the system will no longer ask, the guide to the app's settings comes up.
     */
    @JvmStatic
    fun showPermissionGuideDialog(activity: Activity, permissions: Array<out String>) {
        hidePermissionStatement()
        onPermissionDenied(activity, permissions)
    }

    /**
     * Shows, at the top of the page, why a permission is asked for (title and content), while the
     * system's prompt is open. Only one statement is up at a time.
     */
    @JvmStatic
    fun showPermissionStatement(activity: Activity, title: String, content: String) {
        hidePermissionStatement()
        val container = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val binding = LayoutPermissionDescriptionBinding.inflate(LayoutInflater.from(activity), container, false)
        binding.titleText.text = title
        binding.contentText.text = content
        container.addView(binding.root, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP
        ))
        binding.root.tag = binding
        statement = WeakReference(binding)
    }

    /** The form the camera's permission-description listener calls: shown over context when it is an activity. */
    fun showPermissionStatement(context: Context, title: String, content: String) {
        val activity = context as? Activity ?: return
        showPermissionStatement(activity, title, content)
    }

    /** The form the storage requests of the retouch pages call; their flag is not read here (what it chose is not known from the code). */
    @JvmStatic
    fun showPermissionStatement(activity: Activity, title: String, content: String, flag: Boolean) =
        showPermissionStatement(activity, title, content)

    /** Takes the statement away, if one is up. */
    @JvmStatic
    fun hidePermissionStatement() {
        val root = statement?.get()?.root
        (root?.parent as? ViewGroup)?.removeView(root)
        statement = null
    }
}
