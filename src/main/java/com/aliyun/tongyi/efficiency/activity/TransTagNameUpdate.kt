/*
 * A transform that sets meetingName in a RecordState copy to the showName of the TransTag held
 * since construction.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.TransTag
import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【业务】更新recordState.value.meetingName为tag的showName
 */
@Suppress
internal class TransTagNameUpdate(
    private val tag: TransTag
) : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(meetingName = tag.showName)
}
