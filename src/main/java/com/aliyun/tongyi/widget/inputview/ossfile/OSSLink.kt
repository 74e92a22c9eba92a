/*
 * Serializable holder for per-file upload results, where the array and each entry may be null.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

/**
 * 文件上传完成后返回的OSS链接信息
 */
class OSSLink: Serializable {
    var results: Array<OSSLinkResult?>? = null
}
