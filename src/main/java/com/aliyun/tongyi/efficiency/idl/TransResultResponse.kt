/*
 * Result response whose data starts as a new Data object rather than null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TransResultResponse: Serializable{
    var success: Boolean = false
    var code: String = ""
    var message: String = ""
    var requestId: String = ""
    var data: Data = Data()
}
