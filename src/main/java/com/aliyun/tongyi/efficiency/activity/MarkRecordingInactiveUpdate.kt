/*
 * A state transform that returns a copy of the given RecordState with isRecording set to false and
 * every other field unchanged.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【生成】生成 recordState.value.isRecording = false
 */
@Suppress("unused")
internal object MarkRecordingInactiveUpdate : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(
        isRecording = false
    )
}
