/*
 * Wraps a ToolRecentlyBean page with a success flag and error details; data is null until filled
 * in.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class ToolRecentlyResponse : Serializable {
    var success: Boolean = false
    var errorCode: String? = ""
    var errorMsg: String? = ""
    var data: ToolRecentlyBean? = null
}
