/*
 * Serializable response holding a boolean data payload and a success flag, both defaulting to
 * false.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class MessageResponse : Serializable {
    var data: Boolean = false
    var success: Boolean = false
}
