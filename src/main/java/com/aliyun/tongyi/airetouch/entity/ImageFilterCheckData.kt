/*
 * Serializable payload holding a status code and a list of nullable results.
 */
package com.aliyun.tongyi.airetouch.entity

import java.io.Serializable

class ImageFilterCheckData: Serializable  {
        var status: Int? = null
        var taskResult: List<ImageFilterCheckResult?>? = null
}
