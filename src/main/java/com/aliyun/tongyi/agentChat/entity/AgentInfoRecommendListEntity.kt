/*
 * Gson model wrapping the nullable list of recommended items.
 */
package com.aliyun.tongyi.agentChat.entity

import com.google.gson.annotations.SerializedName

data class AgentInfoRecommendListEntity(
    @SerializedName("list")
    var list: List<AgentInfoRecommendItemEntity>?
)
