/*
 * Carries a meeting name with two optional record ids.
 */
package com.aliyun.tongyi.efficiency.viewmodel

data class ModifyMeetingNameParam(
    val meetingName: String,
    val recordId: String?,
    val genRecordId: String?
)
