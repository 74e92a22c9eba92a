/*
 * Pushes a PlayingStateUpdate into the activity's state repeatedly until the coroutine scope is
 * cancelled, so cancelling that scope is what ends the polling.
 */
package com.aliyun.tongyi.setting.debug

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollPlaybackProgress(
    activity: DebugAudioDataCollectActivity,
    sampleRate: Int,
    totalDuration: Long
) {
    while (isActive) {
        // 每 500ms 刷新一次播放进度
        activity.updateState(PlayingStateUpdate(activity, sampleRate, totalDuration))
        delay(500)
    }
}
