/*
 * Resamples the original debug PCM from the activity's source sample rate to 16000 Hz, stores the
 * result in refData, and logs the elapsed milliseconds.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.livechat.internal.utils.SampleRateUtils
import kotlin.jvm.internal.Ref
import kotlin.time.measureTime

/**
 * 执行降采样，并写回 refData 中
 *
 * @param originRefData  原始的调试音频参数
 */
fun resampleCollectedAudio(
    refData: Ref.ObjectRef<ByteArray?>,
    originRefData: ByteArray,
    activity: DebugAudioDataCollectActivity,
    micData: ByteArray
) {
    val measureTime = measureTime {
        // Replaces refData's element, so callers holding the same reference read the resampled
        // bytes afterwards.
        refData.element = SampleRateUtils.resamplePcm(
            originRefData,
            activity.sourceSampleRate,
            16000,
            micData.size
        )
    }
    activity.logD("降采样花费时间：${measureTime.inWholeMilliseconds}")
}
