package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * One image of a preview: the image itself and the link it opens. Serializable, since a list of
 * these travels in the preview intent.
 */
class ImageBean : Serializable {
    var imageUrl: String? = null
    var link: String? = null
}
