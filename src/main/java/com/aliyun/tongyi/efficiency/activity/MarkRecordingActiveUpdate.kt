/*
 * A state transform that returns a copy of the given RecordState with isRecording set to true and
 * every other field unchanged.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【录音】设置 recordState.value.isRecording = true
 */
@Suppress("unused")
internal object MarkRecordingActiveUpdate : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(
        isRecording = true
    )
}
