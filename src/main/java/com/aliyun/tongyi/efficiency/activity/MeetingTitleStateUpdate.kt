/*
 * A transform that copies a RecordState with meetingName replaced by the title given at
 * construction.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.util.RecordState

/**
 * 【业务】更新record.value.meetingName
 */
@Suppress
internal class MeetingTitleStateUpdate(
    private val title: String
) : (RecordState) -> RecordState {
    override fun invoke(state: RecordState) = state.copy(meetingName = title)
}
