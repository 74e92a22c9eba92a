/*
 * Stop reply; data starts as a new ResponseData, and the other fields default to false or empty.
 */
package com.aliyun.tongyi.efficiency.idl

class StopRecordingResponse {
    var data = ResponseData()
    var success = false
    var code = ""
    var message = ""
    var requestId = ""

    class ResponseData {
        val meetingId = ""
    }
}
