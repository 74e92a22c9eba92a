/*
 * A callback that drops the activity's reference to its conclusion dialog by setting that field to
 * null.
 */
package com.aliyun.tongyi.efficiency.activity

/**
 * 【清空】清空 activity.recordConclusionDialog
 */
@Suppress
internal class ClearConclusionDialogAction(val activity: RecordingActivity) : () -> Unit {
    override fun invoke() {
        activity.recordConclusionDialog  = null
    }
}
