/*
 * Serializable entry for one model: display texts, icon source, optional tag text and a picked
 * flag.
 */
package com.aliyun.tongyi.chatcard.bean

import java.io.Serializable

class ChatModelItem : Serializable {
    var modelCode: String? = null
    var modelName: String? = null
    var icon: String? = null
    var describe: String? = null
    var changeType: String? = null

    var picked: Boolean = false
}
