/*
 * When called with no arguments, asks the given RecordingActivity to switch to PROJECTION mode, if
 * needed.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.RecordingMode

internal class ShowGuidePopShowed(private val thisRunCatching: RecordingActivity) : () -> Unit{
    override fun invoke() {
        thisRunCatching.changModeIfNeeded(RecordingMode.PROJECTION)
    }
}
