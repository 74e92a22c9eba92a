/*
 * A mutable holder of four nullable strings, each starting as null.
 */
package com.aliyun.tongyi.socket.im.model

class BodyModel {
    var messageType: String? = null

    var requestId: String? = null

    var subType: String? = null

    var content: String? = null
}
