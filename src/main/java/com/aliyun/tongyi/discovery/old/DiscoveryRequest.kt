/*
 * Holds the category, paging and session parameters of a discovery request; every field is fixed
 * except expParams, which can be set later.
 */
package com.aliyun.tongyi.discovery.old

import com.alibaba.fastjson.annotation.JSONField

/**
 * The getter annotation keeps the serialized key as isAlgorithmRecommend, which defaults to true.
 */
data class DiscoveryRequest(
    val category: String,
    val index: Long?,
    val subIndex: Long?,
    val pageSize: Int,
    // 是否算法推荐
    @get:JSONField(name = "isAlgorithmRecommend")
    val isAlgorithmRecommend: Boolean = true,
    val sessionId: String?,
    val method: String,
    val curPage: Int,
    val auto: Int,
    var expParams: String? = null
)
