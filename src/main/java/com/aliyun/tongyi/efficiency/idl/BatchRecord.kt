/*
 * Serializable batch of records with its id, sort key, timing and status; the record list stays
 * null until set.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class BatchRecord : Serializable {
    var batchId: String = ""
    var sortId: Long = 0
    var gmtCreate: Long = 0
    var recordSource: String = ""
    var batchStatus: Int = 0
    var recordList: List<Record>? = null

}
