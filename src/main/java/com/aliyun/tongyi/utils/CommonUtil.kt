package com.aliyun.tongyi.utils

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager

object CommonUtil {
    /** A launcher alias chosen while the app runs; it is switched to once no page is showing. */
    const val KEY_PENDING_LAUNCHER = "pending_launcher_component"

    /** The launcher activity (or alias) that is enabled now. */
    @JvmStatic
    fun findActiveMainActivity(): ComponentName? {
        val app = SystemUtils.sApplication
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo
            ?: return app.packageManager.getLaunchIntentForPackage(app.packageName)?.component
        return ComponentName(info.packageName, info.name)
    }

    /** Enables the pending launcher alias, if any, and disables the one in use. */
    @JvmStatic
    fun changeAppLauncher() {
        val pending = SharedPreferencesUtils.getString(KEY_PENDING_LAUNCHER)
        if (pending.isEmpty()) return
        val app = SystemUtils.sApplication
        val target = ComponentName(app.packageName, pending)
        val current = findActiveMainActivity()
        SharedPreferencesUtils.setStringSync(KEY_PENDING_LAUNCHER, "")
        if (current == target) return
        app.packageManager.setComponentEnabledSetting(target,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        if (current != null) {
            app.packageManager.setComponentEnabledSetting(current,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        }
    }

    /** Re-applies the theme setting (e.g. after the system mode changed) without recreating pages. */
    @JvmStatic
    fun switchTheme() {
        DarkThemeManager.applyTheme(DarkThemeManager.curThemeMode, false)
    }

    /** Called when the last page stops: pending launcher and theme changes are applied. */
    @JvmStatic
    fun onLastActivityStopped() {
        changeAppLauncher()
        switchTheme()
    }
}
