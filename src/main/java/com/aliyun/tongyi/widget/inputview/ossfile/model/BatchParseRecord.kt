/*
 * Serializable model pairing a total count with a list of parse batches; both fields are nullable
 * despite their defaults.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class BatchParseRecord : Serializable {
    var total : Int? = 0

    var batchRecord: MutableList<BatchRecord>? = mutableListOf()
}
