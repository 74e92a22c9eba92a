/*
 * One guide section holds a role label split into prefix and name, optional text, and the queries
 * it offers, and satisfies IColdChatGuideContent.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import java.io.Serializable

/**
 * 单个引导内容
 */
class ColdChatGuideContent : Serializable, IColdChatGuideContent {
    /** 角色前缀 */
    var rolePrefix: String? = null
    /** 角色名称 */
    var role: String? = null
    var text: String? = null
    /**
     * 推荐问题列表
     */
    var queryList: List<QueryItem> = emptyList()
}
