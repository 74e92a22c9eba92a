/*
 * Carries an OSS upload token's credentials, policy and upload target as mutable strings; it is
 * Serializable and open for subclassing.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

/**
 * OSS上传token的数据；字段均不为null，缺省为空串
 */
open class TokenData : Serializable {
    var accessId: String = ""
    var signature: String = ""
    var expire: String = ""
    var policy: String = ""
    var bucketName: String = ""
    var host: String = ""
    var endpoint: String = ""
    var dir: String = ""
    var securityToken: String = ""
}
