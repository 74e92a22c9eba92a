/*
 * Reads microphone data from the given AudioRecord until the scope is cancelled, sends each
 * successful read to the activity's recorder channel and counts it. A read of zero or an error
 * code is only logged, and the loop continues.
 */
package com.aliyun.tongyi.setting.debug

import android.media.AudioRecord

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 通过录音的方式获取 mic 数据
 */
suspend fun CoroutineScope.startRecordLoop(activity: DebugAudioDataCollectActivity, recordTemp: AudioRecord) {
    while (isActive) {
        val recordBuffer = ByteArray(DebugAudioDataCollectActivity.micBufferSize())
        val read = recordTemp.read(recordBuffer, 0, recordBuffer.size)
        if (read > 0) {
            // region 向 channel 写入数据
            activity.recorderDataChannel?.send(recordBuffer)
            activity.writeMicTimes++
            activity.logD("已向 chanel 写 mic 次数: ${activity.writeMicTimes}")
            // endregion 向 channel 写入数据
        } else {
            activity.logE("读取 mic 数据发生异常，read=$read")
        }
    }
}
