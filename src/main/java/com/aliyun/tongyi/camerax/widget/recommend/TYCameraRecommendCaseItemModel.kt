package com.aliyun.tongyi.camerax.widget.recommend

/**
 * One recommended case of the camera screen: its title and thumbnail on the button, and what a tap
 * sends (the prompt with the case's image url and the image's source).
 */
class TYCameraRecommendCaseItemModel {
    var title: String? = null
    var thumbnail: String? = null
    var prompt: String? = null
    var url: String? = null
    var source: String? = null
    var isNew: Boolean = false
}
