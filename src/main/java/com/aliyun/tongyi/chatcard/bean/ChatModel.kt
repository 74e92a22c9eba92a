/*
 * Serializable holder pairing a list of model items with series and version strings.
 */
package com.aliyun.tongyi.chatcard.bean

import java.io.Serializable

class ChatModel : Serializable {
    var params: List<ChatModelItem>? = null

    // 系列
    var modelSeries: String? = null

    // 版本
    var version: String? = null
}
