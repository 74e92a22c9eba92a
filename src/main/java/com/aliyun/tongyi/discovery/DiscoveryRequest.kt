/*
 * Holds the parameters of one discovery feed page request; fastjson writes the recommend flag
 * under the key isAlgorithmRecommend.
 */
package com.aliyun.tongyi.discovery

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only expParams is mutable, so it can be filled in after the request is built.
 */
data class DiscoveryRequest(
        val category: String,
        val index: Long?,
        val subIndex: Long?,
        val pageSize: Int,
        @get:JSONField(name = "isAlgorithmRecommend")
        val isAlgorithmRecommend: Boolean = true,
        val sessionId: String?, //会话id
        val method: String, //请求方法
        val curPage: Int, //拉取页码
        val auto: Int, // 0:用户发起，1:后台发起
        var expParams: String? = null
)
