package com.aliyun.tongyi.login

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the apps that offer sign-in (or that a web page asks about) are installed. An app is
 * named by its short name ("taobao", "alipay") or by its package name.
 */
object LoginUtil {
    private val PACKAGES = mapOf(
        "taobao" to "com.taobao.taobao",
        "alipay" to "com.eg.android.AlipayGphone",
    )

    @JvmStatic
    fun isAppInstall(context: Context?, appName: String?): Boolean {
        if (context == null || appName.isNullOrEmpty()) return false
        val packageName = PACKAGES[appName.lowercase()] ?: appName
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun isTaobaoInstall(context: Context?): Boolean = isAppInstall(context, "taobao")
}
