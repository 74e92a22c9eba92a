/*
 * Holds the floating window's orientation and size; when not passed, landscape is read from the
 * app's current configuration at each construction.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.content.res.Configuration
import com.aliyun.tongyi.kit.AppContext

data class WindowState constructor(
    val isLandscape: Boolean = AppContext.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
    val windowScale: WindowScale = WindowScale.BIG,
)
