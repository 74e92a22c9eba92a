/*
 * List reply; an instance that is never filled reads as failed, with success false, failed true
 * and data null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class RecordsListResponse : Serializable {
    var data: RecordData? = null
    var success = false
    var failed = true
}
