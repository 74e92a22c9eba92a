package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * An image sent with a message (the retouch scene keeps a list of them in its config): its url,
 * size in pixels, "width*height" as pixel text and resolution, and where it came from.
 */
class SendImageModel : Serializable {
    var imageUrl: String? = null
    var width: Int? = null
    var height: Int? = null
    var imgPixel: String? = null
    var resolution: String? = null
    var imageSource: String? = null
}
