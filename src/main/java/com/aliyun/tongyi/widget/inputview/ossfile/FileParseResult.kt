/*
 * Serializable parse outcome for one file URL: a numeric status plus an error message.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

class FileParseResult : Serializable {
    var url:String?  = ""
    var status: Int? = 0
    // 错误信息
    var errorMsg: String?  = ""
}
