/*
 * Holds one parse record as a mutable set of nullable fields with no behaviour of its own, and
 * implements Serializable so a whole instance can go through Java serialization.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class ParseRecord : Serializable {
    /**
     * Every field is nullable but starts non-null, so a new instance holds empty strings and zeros
     * until assigned, and any field may later be set to null.
     */
    var id: String? = ""
    var gmtCrate: Long? = 0
    var userId: String? = ""
    var batchId: String? = ""
    var dirId: Int? = 0
    var recordSource: String? = ""
    var workId: String? = ""
    var workUuid: String? = ""
    var recordId: String? = ""
    var genRecordId: String? = ""
    var recordType: String? = ""
    var filenameSuffix: String? = ""
    var recordTitle: String? = ""
    var recordContent: String? = ""
    var recordPreviewPath: String? = ""
    /**
     * Starts as an empty list, yet null can still be assigned, so readers must handle both.
     */
    var recordTags : List<String>? = java.util.ArrayList<String>()
    var recordDuration: Int? = 0
    /**
     * Unlike the other text fields, this defaults to "cn" rather than empty.
     */
    var recordLang: String? = "cn"
    var workName: String? = ""
    var workResourcePath: String? = ""
    var fileSize: Long? = 0
    var recordStatus: Int? = 0
    var taskType: String? = ""
    var meetingStatus: Int? = 0
    var oriErrorCode: String? = ""
    var oriErrorMsg: String? = ""
    var sessionId: String? = ""
    var msgId: String? = ""
}
