/*
 * Serializable result with a status and a nullable list of items.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeImageToImageTaskResult: Serializable {

    var status: String? = null

    var imageList: List<NativeImageToImageTaskResultItem>? = null
}
