/*
 * Serializable task snapshot with status, integer rate, remaining seconds and a nested
 * NativeImageToImageTaskResult.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeImage2ImageTaskWrapper: Serializable {
    var status: String? = null
    var taskRate: Int? = null
    var remainSeconds: Int? = null
    var extInfo: NativeImageToImageTaskResult? = null
}
