package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    private const val KEY_UMID = "umid_token"

    @JvmStatic
    fun getAppVersion(): String = try {
        val app = SystemUtils.sApplication
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The device token stored by the security SDK's init, "" until it has run. */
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
