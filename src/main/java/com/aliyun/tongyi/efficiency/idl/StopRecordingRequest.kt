/*
 * Stop request body; only meetingId can change, and it stays 0 until it is set.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class StopRecordingRequest : Serializable {
    val app = "qianwen"
    val action = "stopMeeting"
    val tag = StopTag()
    val version = "1.0"
    var meetingId = 0
}
