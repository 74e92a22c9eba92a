/*
 * Serializable entry describing one chat model; `picked` and `defaultModel` start false, and the
 * other fields stay null until set.
 */
package com.aliyun.tongyi.mainchat.bean

import java.io.Serializable

class ChatModelItem : Serializable {
    var modelName: String? = null

    var describe: String? = null

    var icon: String? = null

    var modelCode: String? = null

    var picked: Boolean = false


    var changeType: String? = null


    var defaultModel: Boolean = false
}
