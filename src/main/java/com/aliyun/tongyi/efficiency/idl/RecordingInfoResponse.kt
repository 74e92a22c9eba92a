/*
 * Response envelope: status fields plus meeting data, null until set.
 */
package com.aliyun.tongyi.efficiency.idl

class RecordingInfoResponse {
    var data: MeetingData? = null
    var success = false
    var code: String = ""
    var message: String = ""
    var requestId: String = ""
}
