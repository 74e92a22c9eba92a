/*
 * Serializable single result carrying a nullable download URL string.
 */
package com.aliyun.tongyi.airetouch.entity

import java.io.Serializable

class ImageFilterCheckResult: Serializable  {
    var downloadUrl: String? = null
}
