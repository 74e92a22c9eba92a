/*
 * Serializable holder for a model series, its items, a version and a visibility flag.
 */
package com.aliyun.tongyi.mainchat.bean

import java.io.Serializable

class ChatModel : Serializable {
    var modelSeries: String? = null

    var params: List<ChatModelItem>? = null

    var version: String? = null

    var canShow: Boolean = false
}
