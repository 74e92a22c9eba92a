package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * The tag sent when a recording is created: the name the meeting shows under.
 */
class Tag : Serializable {
    var showName: String? = null
}
