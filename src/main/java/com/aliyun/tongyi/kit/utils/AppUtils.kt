package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    private const val KEY_UMID = "umid_token"

    /** Whether the login page is open (set while it is shown). */
    @JvmField
    var isStartLoginPage = false

    /** Leaves the app: the activity and every one below it in its task finish. */
    @JvmStatic
    fun exitApp(activity: android.app.Activity) {
        activity.finishAffinity()
    }

    @JvmStatic
    fun getAppVersion(): String = try {
        val app = SystemUtils.sApplication
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The app's agent tag, " <package>/<version>": web pages append it to the web view's agent as it is. */
    @JvmStatic
    fun getUserAgent(): String = " ${SystemUtils.sApplication.packageName}/${getAppVersion()}"

    /** The device token stored by the security SDK's init, "" until it has run. */
    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10.0" > "1.9.2"; a missing or
     * non-numeric part counts as 0. Returns a negative number, 0 or a positive number.
     */
    @JvmStatic
    fun compareVersion(v1: String, v2: String): Int {
        val a = v1.split(".")
        val b = v2.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    @JvmStatic
    fun getUMid(): String = SharedPreferencesUtils.getString(KEY_UMID)

    @JvmStatic
    fun getFirstInstallTime(context: Context): Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    @JvmStatic
    fun getLastUpdateTime(context: Context): Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
