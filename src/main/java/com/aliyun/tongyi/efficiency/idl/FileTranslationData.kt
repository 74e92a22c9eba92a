/*
 * Serializable file translation payload; ids, status, version and translated document default to
 * empty or zero.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class FileTranslationData : Serializable {
    var transId: String = ""
    var userId: Int = 0
    var status: String = ""
    var docVersion: String = ""
    var translatedDoc: String = ""
}
