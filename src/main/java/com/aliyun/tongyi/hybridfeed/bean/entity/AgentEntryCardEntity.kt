package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * @description: 智能体查看卡片
 */
class AgentEntryCardEntity : Serializable {
    /**
     * 主标题
     */
    var mainTitle: String? = null

    /**
     * 副标题
     */
    var subTitle: String? = null

    /**
     * 头像url
     */
    var profilePictureUrl: String? = null

    /**
     * 操作type
     */
    var operateType: String? = null

    /**
     * 跳转schema
     */
    var schema: String? = null

    /**
     * 最低通义千问版本
     */
    var minVersion: String? = null
}
