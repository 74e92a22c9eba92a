/*
 * Gson model whose nullable content holds the recommendation list.
 */
package com.aliyun.tongyi.agentChat.entity

import com.google.gson.annotations.SerializedName

data class AgentInfoRecommendEntity(

    @SerializedName("content")
    var content: AgentInfoRecommendListEntity?

)
