package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.content.pm.PackageManager
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent

/**
 * Reads the values the security component keeps for the app (app key and named extra data).
 * Here they come from the application's manifest meta-data; a missing entry reads as "".
 */
object SecurityGuardManager {
    private const val META_APP_KEY = "SECURITY_APP_KEY"

    @JvmStatic
    fun getSecurityGuardExtraData(context: Context, key: String): String = readMeta(context, key)

    @JvmStatic
    fun getSecurityGuardDataStore(context: Context): IStaticDataStoreComponent =
        com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context)
            .getInterface(IStaticDataStoreComponent::class.java)

    @JvmStatic
    fun getAppKey(context: Context): String = readMeta(context, META_APP_KEY)

    private fun readMeta(context: Context, key: String): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
