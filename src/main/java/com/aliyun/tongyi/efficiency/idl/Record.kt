/*
 * Mutable, Java-serializable holder for one record's identity, folder, content, status flags and
 * timing; strings default to empty, counters to zero, and only tags and summary may be null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class Record : Serializable {
    var userId: String = ""
    var dirIdStr: String = ""
    /**
     * Nullable, unlike most fields, so readers must handle null as well as an empty list.
     */
    var recordTags: List<String>? = null
    var recordSummary: String? = null
    var shareStatus = 0
    var recordStatus = 0
    var gmtCreate: Long = 0
    var fileCount = 0
    var genRecordId: String = ""
    var dirId = 0
    var batchId: String = ""
    var recordSource: String = ""
    var pause = 0
    var readStatus = 0
    var meetingStatus = 0
    var recordContent: String = ""
    var fileSize = 0
    var recordId: String = ""
    var showStatus = 0
    var recordTitle: String = ""
    var recordType: String = ""
    var terminal: String = ""
    var workUuid: String = ""
    var innerRecordExtInfo: String = ""
    var taskType: String = ""
    var recordExtInfo: String = ""
    var recordLang: String = ""
    var sortId: Long = 0
    var copyStatus = 0
    var recordDuration: Long = 0
    var taskId: String = ""
}
