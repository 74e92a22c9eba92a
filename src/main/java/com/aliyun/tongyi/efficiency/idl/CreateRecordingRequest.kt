/*
 * Serializable request to create a recording; task type, terminal and meeting type have preset
 * defaults, and the tag starts null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class CreateRecordingRequest : Serializable {
    var tag: Tag? = null
    var taskType: String = "meeting"
    var bizTerminal: String = "tongyi-app"
    var meetingType: String = "101"
}
