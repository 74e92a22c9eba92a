/*
 * Serializable holder pairing a total count with a list of batch records.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

class BatchParseRecord : Serializable {
    var total: Int? = 0

    var batchRecord: MutableList<BatchRecord>? = mutableListOf()
}
