/*
 * Serializable request for a file translation; app is fixed, while action, target language and
 * version have changeable defaults.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class GetFileTranslationRequest : Serializable {
    val app: String = "qianwen"
    var action: String = "getFileTranslation"
    var transId: String = ""
    var targetLanguage: String = "en"
    var version: String = "1.0"
}
