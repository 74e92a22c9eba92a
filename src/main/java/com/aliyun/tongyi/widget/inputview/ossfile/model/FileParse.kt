/*
 * Serializable wrapper around the array of per-document parse results, which stays null until
 * assigned.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class FileParse() : Serializable {

    // 返回的文档解析列表
    var statusList: Array<FileParseResult>? = null

}
