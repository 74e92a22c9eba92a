/*
 * Serializable session id plus a message id list, which defaults to empty.
 */
package com.aliyun.tongyi.mainchat.model.message

import java.io.Serializable

class ChatDeleteBean : Serializable{
    var sessionId: String? = null
    var msgIdList: List<String> = emptyList()
}
