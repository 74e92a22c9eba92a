/*
 * Serializable task record with identifiers, content check flags, counts, playback and result
 * strings, status and owner fields; every field starts non-null, numbers at zero.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class Data : Serializable {
    var taskId: String = ""
    var transId: String = ""
    var shareContentCheck: Int = 0
    var contentCheck: Int = 0
    var wordCount: Int = 0
    var duration: Int = 0

    /**
     * Starts as an empty TransTag rather than null, so it can be read without a null check.
     */
    var tag: TransTag = TransTag()
    var playback: String = ""
    var result: String = ""

    var status: Int = 0
    var fileSize: Int = 0
    var collectStatus: Int = 0
    var showTime: Long = 0
    var needLinkOssResource: Boolean = false
    var userId: Int = 0
    var username: String = ""
    var scene: Int = 0
    var serverCurrentTime: Long = 0
}
