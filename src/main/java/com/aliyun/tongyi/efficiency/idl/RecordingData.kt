/*
 * Serializable recording identifiers plus join URL, each defaulting to an empty string.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class RecordingData : Serializable {
    var recordId: String = ""
    var genRecordId: String = ""
    var meetingId: String = ""
    var paasMeetingId: String = ""
    var meetingJoinUrl: String = ""
}
