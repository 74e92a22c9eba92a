/*
 * A transform that returns a copy of the RecordState with recordingState set to START, while all
 * other fields keep their input values.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【更新】将 recordState.value.state 设置为 RecordingState.START
 */
@Suppress
internal object StartRecordingStateUpdate : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(recordingState = RecordingState.START)
}
