package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * One voice of the user's custom voice list: workStatus 20 while it is being made (its progress is
 * polled), 30, 40 and 41 for the other states the list asks for; readStatus tells whether the user
 * saw it yet.
 */
class CustomVoiceData : Serializable {
    var workId: String? = null
    var workName: String? = null
    var workStatus: Long? = null
    var readStatus: Long? = null
    var workAudioUrl: String? = null
    var workCode: String? = null
    var workDivision: String? = null
}
