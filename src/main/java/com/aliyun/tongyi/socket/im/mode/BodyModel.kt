/*
 * Holds the parsed fields of a socket message body, all nullable and mutable.
 */
package com.aliyun.tongyi.socket.im.mode

class BodyModel {
    var content: String? = null
    var messageType: String? = null
    var subType: String? = null
    var requestId: String? = null
}
