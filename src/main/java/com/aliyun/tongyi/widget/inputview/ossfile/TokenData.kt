/*
 * Holds nine nullable string fields, each starting as an empty string, in an open serializable
 * class with no behavior of its own.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import java.io.Serializable

open class TokenData : Serializable {
    var accessId: String? = ""
    var signature: String? = ""
    var expire: String? = ""
    var policy: String? = ""
    var bucketName: String? = ""
    var host: String? = ""
    var endpoint: String? = ""
    var dir: String? = ""
    var securityToken: String? = ""
}
