/*
 * Gson model for one recommended item with a nullable prompt.
 */
package com.aliyun.tongyi.agentChat.entity

import com.google.gson.annotations.SerializedName

data class AgentInfoRecommendItemEntity(

    @SerializedName("prompt")
    var prompt: String?

)
