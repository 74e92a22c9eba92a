package com.aliyun.tongyi.widget.floatingwindow.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.widget.floatingwindow.interfaces.OnPermissionResult

/**
 * The overlay permission that floating windows need: whether the app holds it, and asking the
 * user for it on the system's settings page.
 */
object FloatingWindowPermission {

    private const val FRAGMENT_TAG = "FloatingWindowPermission"
    private const val REQUEST_CODE = 0x0F10

    @JvmStatic
    fun checkPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens the settings page for the app's overlay permission; the result reports whether the
     * permission is held once the user comes back. Without an activity to come back to, the page
     * opens in a new task and the result is what holds now.
     */
    @JvmStatic
    fun requestPermission(context: Context, result: OnPermissionResult) {
        if (checkPermission(context)) {
            result.permissionResult(true)
            return
        }
        val activity = context.tryAsFragmentActivity()
        if (activity == null) {
            context.startActivity(settingsIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            result.permissionResult(checkPermission(context))
            return
        }
        val fragment = PermissionFragment()
        fragment.result = result
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    private fun settingsIntent(context: Context) =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))

    /** A fragment without a view that opens the settings page and waits for the user's return. */
    class PermissionFragment : Fragment() {
        internal var result: OnPermissionResult? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            startActivityForResult(settingsIntent(requireContext()), REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != REQUEST_CODE) return
            val activity: FragmentActivity = activity ?: return
            result?.permissionResult(checkPermission(activity))
            result = null
            activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
