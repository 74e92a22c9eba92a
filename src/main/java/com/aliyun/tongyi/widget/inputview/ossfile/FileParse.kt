/*
 * Serializable wrapper for per-file parse results; the array stays null until assigned.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

class FileParse : Serializable {
    var statusList: Array<FileParseResult>? = null
}
