/*
 * Forwards progress values to the activity, printing a percentage line only when the value
 * changes.
 */
package com.aliyun.tongyi.setting.debug

import kotlinx.coroutines.launch

internal class ProgressChangeHandler(
    private val activity: DebugAudioDataCollectActivity
) : (Int) -> Unit {
    override fun invoke(newPercent: Int) {
        // Repeated values are dropped, so 42 followed by 42 prints once.
        if (newPercent != activity.percent) {
            activity.percent = newPercent
            // The launched print reads activity.percent when it runs, possibly a newer value.
            activity.safeLifecycleScope.launch {
                activity.print("进度：${activity.percent}%")
            }
        }
    }
}
