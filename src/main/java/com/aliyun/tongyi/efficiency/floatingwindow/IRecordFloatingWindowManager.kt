/*
 * Lifecycle of a floating-window manager: start it, forward configuration changes to it, and shut
 * it down.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.content.res.Configuration

interface IRecordFloatingWindowManager {
    fun onCreate()

    fun onConfigurationChanged(newConfig: Configuration)

    fun onDestroy()
}
