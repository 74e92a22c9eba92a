/*
 * Contract for a single floating window: create it, follow configuration changes, and dismiss it.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.content.res.Configuration

interface IRecordFloatingWindow {
    fun onCreate()
    fun onConfigurationChanged(newConfig: Configuration)
    fun dismiss()
}
