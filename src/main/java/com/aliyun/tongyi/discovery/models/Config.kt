/*
 * Serializable pair of nullable action and redirect URL strings.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class Config : Serializable {
    var actionUrl: String? = null
    var redirectUrl: String? = null
}
