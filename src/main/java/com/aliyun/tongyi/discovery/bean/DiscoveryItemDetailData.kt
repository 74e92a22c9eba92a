/*
 * Holds one discovery card's data: expert details, card routes, an operation tag, recommendation
 * trace data and a local exposed flag. Every argument defaults to null, and exposed to false, so a
 * card can be built from any subset.
 */
package com.aliyun.tongyi.discovery.bean

import com.aliyun.tongyi.beans.RecommendTraceBean

/**
 * Only exposed is a constructor property; the other arguments are plain parameters that the init
 * block copies into the mutable fields.
 */
open class DiscoveryItemDetailData(
    agentId:String? = null,
    name: String? = null,
    profilePictureUrl: String? = null,
    userNick:String? = null,
    description: String? = null,
    redirectUrl: String? = null,
    actionUrl: String? = null,
    isMock: Boolean? = null,
    operationTagColor: String? = null,
    operationTagText: String? = null,
    operationTagIcon: String? = null,
    algorithmEmbeddingData:RecommendTraceBean? = null,

    // 本地增加是否已经埋点过的字段
    var exposed: Boolean = false,
) {
    // 专家ID
    var agentId: String? = null

    // 专家信息name
    var name: String? = null

    // 专家头像
    var profilePictureUrl: String? = null

    // 专家用户昵称
    var userNick: String? = null

    // 专家描述
    var description: String? = null

    // 卡片跳转的路由
    var redirectUrl: String? = null

    // 卡片操作的路由
    var actionUrl: String? = null

    //  是否是模拟数据
    var isMock: Boolean? = null

    // 操作符号tag的颜色
    var operationTagColor: String? = null

    //操作符号tag的文字
    var operationTagText: String? = null

    // 操作符号icon
    var operationTagIcon: String? = null

    // 推荐算法的追踪数据
    var algorithmEmbeddingData: RecommendTraceBean? = null

    /**
     * Runs after the field initializers above have set each field to null, so these assignments
     * give the final values; a field left out here stays null.
     */
    init {
        this.agentId = agentId
        this.name = name
        this.profilePictureUrl = profilePictureUrl
        this.userNick = userNick
        this.description = description
        this.redirectUrl = redirectUrl
        this.actionUrl = actionUrl
        this.isMock = isMock
        this.operationTagColor = operationTagColor
        this.operationTagText = operationTagText
        this.operationTagIcon = operationTagIcon
        this.algorithmEmbeddingData = algorithmEmbeddingData
        this.exposed = exposed
    }
}
