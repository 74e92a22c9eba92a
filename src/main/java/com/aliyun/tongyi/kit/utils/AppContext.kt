package com.aliyun.tongyi.kit.utils

import android.app.Application
import android.content.Context
import com.aliyun.tongyi.utils.DeveloperUtil

/** The running application, as SystemUtils holds it once the app has started. */
object AppContext {
    @JvmStatic
    val sApplication: Application
        get() = SystemUtils.sApplication

    /** Whether developer mode is on (a debuggable build where it was turned on). */
    @JvmStatic
    fun isDeveloperMode(): Boolean = DeveloperUtil.enable()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = SystemUtils.getScreenWidth(context)
}
