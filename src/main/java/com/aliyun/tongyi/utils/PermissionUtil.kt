package com.aliyun.tongyi.utils

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.AppContext

object PermissionUtil {

    /** True when the app does not hold the runtime permission. */
    @JvmStatic
    fun lacksPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContext.get(), permission) != PackageManager.PERMISSION_GRANTED
}
