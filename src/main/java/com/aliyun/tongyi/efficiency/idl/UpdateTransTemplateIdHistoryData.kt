/*
 * Serializable response envelope holding an optional TransTemplateIdList payload with a success
 * flag, message and code.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class UpdateTransTemplateIdHistoryData : Serializable {
    var data: TransTemplateIdList? = null
    var success = false
    var message: String = ""
    var code: String = ""
}
