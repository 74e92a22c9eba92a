package com.aliyun.tongyi.kit.utils

import android.app.Application

/** The running application, as SystemUtils holds it once the app has started. */
object AppContext {
    @JvmStatic
    val sApplication: Application
        get() = SystemUtils.sApplication
}
