/*
 * A transform that returns a copy of the RecordState with recordingState set to PAUSE and all
 * other fields left as they were.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【更新】将 recordState.value.state 设置为 RecordingState.PAUSE
 */
@Suppress
internal object PauseRecordingStateUpdate : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(recordingState = RecordingState.PAUSE)
}
