/*
 * Serializable model of one banner item whose bannerType string decides whether it counts as video
 * or image.
 */
package com.aliyun.tongyi.discovery.square

import java.io.Serializable

class BannerInfo : Serializable {
    var bannerType: String? = null
    var bannerUrl: String? = null
    var coverUrl: String? = null
    var title: String? = null
    var actionUrl: String? = null
    var topTag: String? = null
    var btnText: String? = null
    var themeColor: String? = null

    /**
     * Exact, case-sensitive match, so a null bannerType yields false here and in isImage.
     */
    val isVideo: Boolean
        get() = "video" == bannerType

    val isImage: Boolean
        get() = "picture" == bannerType
}
