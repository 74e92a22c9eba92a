package com.aliyun.tongyi.kit.utils

import android.content.Context
import com.aliyun.tongyi.router.RouterUtils

/**
 * The developer page's scanned addresses: a scanned page address is opened the way the app opens
 * any address it is given (its router, web pages in the app's web screen).
 */
object DebugUrlUtil {
    @JvmStatic
    fun applyUrl(context: Context, url: String) {
        RouterUtils.routerNavigator(context, url)
    }
}
