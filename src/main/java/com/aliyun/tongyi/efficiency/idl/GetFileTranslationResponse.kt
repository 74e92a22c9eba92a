/*
 * Serializable reply to a file translation query; success starts false and data is an empty
 * payload, never null, until filled.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class GetFileTranslationResponse : Serializable {
    var success: Boolean = false
    var code: String =""

    var message: String =""

    var requestId: String =""

    var data: FileTranslationData = FileTranslationData()
}
