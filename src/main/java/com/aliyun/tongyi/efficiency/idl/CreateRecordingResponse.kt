/*
 * Serializable reply to a recording creation; defaults read as success with code 200 until fields
 * are set, and data starts null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class CreateRecordingResponse : Serializable {
    var data: RecordingData? = null
    var failed: Boolean = false
    var success: Boolean = true
    var code: Int = 200
    var traceId: String = ""
    var errorCode: String = ""
}
