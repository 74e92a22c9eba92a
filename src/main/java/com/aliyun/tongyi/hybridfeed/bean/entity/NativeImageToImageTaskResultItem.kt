/*
 * Serializable item of nullable fields; isSecurity is a nullable Boolean, so unset differs from
 * false.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeImageToImageTaskResultItem: Serializable {

    var url: String? = null
    var resourceId: String? = null

    var isSecurity: Boolean? = null
    var resolution: String? = null
    var imageUrl: String? = null
    var resizeUrl: String? = null
}
