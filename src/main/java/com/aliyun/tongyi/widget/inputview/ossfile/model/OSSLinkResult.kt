/*
 * Serializable result for one file, carrying its key, ids, url, and an error code with its
 * message.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class OSSLinkResult : Serializable {

    // 返回的生成链接
    var fileKey: String? = ""

    // 文件id
    var docId: String? = ""
    var fileId: String? = ""
    var url: String? = ""

    // 错误码
    var errorCode: String? = ""

    // 错误码对应的错误信息
    var errorMsg: String? = ""
}
