/*
 * Inputs for building one window. closeAction takes a source string that the manager's dismiss
 * logs.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

import android.app.Activity

data class RecordFloatingWindowParam(
    val context: Activity,
    val initWindowScale: WindowScale,
    val closeAction: (String) -> Unit,
)
