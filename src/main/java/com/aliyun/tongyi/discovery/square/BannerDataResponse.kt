/*
 * Serializable wrapper for a nullable list of banner entries, null until assigned.
 */
package com.aliyun.tongyi.discovery.square

import java.io.Serializable

class BannerDataResponse : Serializable {
    var banners: List<BannerBean>? = null
}
