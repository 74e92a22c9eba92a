/*
 * Immutable bundle of reminder-dialog texts plus an optional dismiss callback.
 */
package com.aliyun.tongyi.realtimerecording

data class RealTimeRecordingRemindDialogParam(
    val title: String,
    val subTitle: String,
    val buttonText: String,
    val dismissCallback: (() -> Unit)? = null
)
