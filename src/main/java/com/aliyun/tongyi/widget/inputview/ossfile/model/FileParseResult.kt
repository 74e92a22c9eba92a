package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

/**
 * status defaults to 0, so an unset status reads as parse success.
 */
class FileParseResult() : Serializable {

    // 文档地址
    var url: String? = ""

    // 文档状态
    // 0: 解析成功
    // 1: 解析错误
    // 2: 后缀与格式不匹配
    // 3: 文档后缀不支持
    var status: Int? = 0

    // 解析错误时的提示文案
    var errorMsg: String? = ""

}
