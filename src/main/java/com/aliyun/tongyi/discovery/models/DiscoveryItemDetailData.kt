/*
 * Holds one discovery entry's display, navigation and tag fields as nullable mutable properties,
 * each seeded from the matching constructor parameter. Every parameter has a default, so callers
 * may pass any subset by name. isOfficial is not stored but derived from creatorIdentity on each
 * read.
 */
package com.aliyun.tongyi.discovery.models

import com.aliyun.tongyi.beans.RecommendTraceBean

/**
 * Being open, the class can be subclassed. Omitted arguments leave their properties null, except
 * exposed, which starts false.
 */
open class DiscoveryItemDetailData(
    agentId: String? = null,
    name: String? = null,
    profilePictureUrl: String? = null,
    userNick: String? = null,
    type: String? = null,
    description: String? = null,
    redirectUrl: String? = null,
    actionUrl: String? = null,
    isMock: Boolean? = null,
    operationTagColor: String? = null,
    operationTagText: String? = null,
    operationTagIcon: String? = null,
    algorithmEmbeddingData: RecommendTraceBean? = null,
    exposed: Boolean = false,
    creatorIdentity: Int? = null
) {
    /**
     * Each explicit get() = field just returns the stored value, so these behave as plain
     * read-write properties.
     */
    var agentId: String? = agentId
        get() = field

    /**
     * 名称
     */
    var name: String? = name
        get() = field

    /**
     * 头像
     */
    var profilePictureUrl: String? = profilePictureUrl
        get() = field

    /**
     * 创建人
     */
    var userNick: String? = userNick
        get() = field

    /**
     * 类型
     */
    var type: String? = type
        get() = field

    /**
     * 描述
     */
    var description: String? = description
        get() = field

    /**
     * 需要跳转的链接
     */
    var redirectUrl: String? = redirectUrl
        get() = field

    var actionUrl: String? = actionUrl
        get() = field

    var isMock: Boolean? = isMock
        get() = field

    /**
     * 运营标签的背景色
     */
    var operationTagColor: String? = operationTagColor
        get() = field

    /**
     * 运营标签的文案
     */
    var operationTagText: String? = operationTagText
        get() = field

    /**
     * 运营标签的图标
     */
    var operationTagIcon: String? = operationTagIcon
        get() = field

    var algorithmEmbeddingData: RecommendTraceBean? = algorithmEmbeddingData
        get() = field

    var exposed: Boolean = exposed
        get() = field

    // 1 => 官方账号 2 => 官方账号
    var creatorIdentity: Int? = creatorIdentity
        get() = field

    /**
     * Computed on every read, so it follows later changes to creatorIdentity: 1 or 2 give true,
     * while null or 3 give false.
     */
    val isOfficial: Boolean
        get() = creatorIdentity == 1 || creatorIdentity == 2
}
