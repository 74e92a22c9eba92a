/*
 * Holds one agent's details from a JSON response, with each field bound to its JSON key through
 * Gson's SerializedName, plus one helper that classifies the creator.
 */
package com.aliyun.tongyi.agentChat.entity

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every field except tag is nullable; tag defaults to an empty list when the constructor is called
 * from Kotlin without it.
 */
data class AgentInfoRespEntity(
    @SerializedName("agentId")
    var agentId: String?,
    //智能体所属领域
    @SerializedName("broadCategory")
    var broadCategory: String?,
    //智能体介绍
    @SerializedName("description")
    var description: String?,
    //智能体名称
    @SerializedName("name")
    var name: String?,
    //智能体头像
    @SerializedName("profilePictureUrl")
    var profilePictureUrl: String?,
    //引导示例
    @SerializedName("promptRecommendObj")
    var promptRecommendObj: AgentInfoRecommendEntity?,
    //智能体类型
    @SerializedName("type")
    var type: String?,
    @SerializedName("version")
    var version: Int?,
    @SerializedName("userNick")
    var userNick: String?,
    @SerializedName("likeCount")
    var likeCount: String?,
    @SerializedName("chatCount")
    var chatCount: String?,
    @SerializedName("tag")
    var tag: ArrayList<String> = arrayListOf(),
    @SerializedName("creatorIdentity")
    var creatorIdentity: Int?,
) {
    /**
     * Returns true only when creatorIdentity is 1 or 2, so null or any other value, such as 0 or
     * 3, gives false.
     */
    fun isOfficial() = creatorIdentity == 1 || creatorIdentity == 2
}
