/*
 * Batch-record list, which may be null, alongside total and unread counts.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class RecordData : Serializable {
    var total = 0
    var batchRecord: List<BatchRecord>? = null

    var unReadTotal = 0
}
