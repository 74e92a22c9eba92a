/*
 * Serializable titled list of recommended file items; both fields may be null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeReferRecommendFilesContent: Serializable {

    var title: String? = null

    var files: List<NativeReferRecommendFilesItem>? = null
}
