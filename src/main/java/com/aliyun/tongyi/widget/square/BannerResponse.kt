/*
 * Holds a serializable banner payload of nullable AgentBean recommendations, a banner type string
 * and a cache flag, all starting null until assigned.
 */
package com.aliyun.tongyi.widget.square

import com.aliyun.tongyi.beans.AgentBean
import java.io.Serializable

class BannerResponse : Serializable {
    private var recommendList: List<AgentBean>? = null
    private var bannerType: String? = null
    /**
     * A public property with generated accessors, unlike the private fields beside it; null means
     * the flag was never assigned.
     */
    var isCache: Boolean? = null

    fun getRecommendList(): List<AgentBean>? {
        return recommendList
    }

    fun setRecommendList(recommendList: List<AgentBean>?) {
        this.recommendList = recommendList
    }

    fun getBannerType(): String? {
        return bannerType
    }

    fun setBannerType(bannerType: String?) {
        this.bannerType = bannerType
    }
}
