package com.aliyun.tongyi.kit.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The network checks that kit's callers make against the running application. */
object NetworkUtil {
    /** Whether the active network goes over Wi-Fi. */
    @JvmStatic
    fun isWifi(): Boolean {
        val cm = SystemUtils.sApplication?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
