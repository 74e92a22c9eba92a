/*
 * Per-file upload result whose nullable string fields default to empty, so readers must handle
 * both.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

/**
 * 文件上传完成后返回的OSS链接信息
 */
class OSSLinkResult: Serializable {

    var fileKey: String? = ""

    var docId: String? = ""

    var fileId: String? = ""

    var url: String? = ""

    var errorCode: String? = ""

    var errorMsg: String? = ""
}
