/*
 * A transform that returns a copy of the RecordState whose mode is PROJECTION, with every other
 * field carried over from the input unchanged.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【录音】将 recordState.value.mode 设置为 RecordingMode.PROJECTION
 */
@Suppress("unused")
internal object ProjectionModeUpdate : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(
        mode = RecordingMode.PROJECTION
    )
}
