/*
 * Carries one callback that receives an Int duration in seconds.
 */
package com.aliyun.tongyi.kit.utils

data class CountUpTimerParam(
    val onDurationSecondsChanged: (Int) -> Unit
)
