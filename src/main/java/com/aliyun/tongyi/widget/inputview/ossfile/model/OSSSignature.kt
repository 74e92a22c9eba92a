/*
 * Serializable holder of a single signature string, empty by default.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

class OSSSignature : Serializable {

    // OSS 签名
    var signature: String? = ""

}
