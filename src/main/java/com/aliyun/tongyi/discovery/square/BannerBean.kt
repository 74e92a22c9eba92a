/*
 * Serializable model of one banner entry; isSlideshow and isUnicast compare displayType exactly,
 * so a null or other value makes both false.
 */
package com.aliyun.tongyi.discovery.square

import java.io.Serializable

class BannerBean : Serializable {
    var id: String? = null
    var name: String? = null
    var code: String? = null
    var displayType: String? = null
    var avatar: String? = null
    var banner: List<BannerInfo>? = null
    var likeCnt: Int? = null
    /**
     * Starts false, while every other field starts null until assigned.
     */
    var isLike = false

    /**
     * slideshow
     */
    val isSlideshow: Boolean
        get() = "multicast" == displayType

    /**
     * unicast
     */
    val isUnicast: Boolean
        get() = "unicast" == displayType
}
