/*
 * Serializable aggregate of three optional parts: action settings, context buttons and follow-up
 * flags, each possibly null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class AnswerFeature : Serializable {

    /**
     * 操作信息
     */
    var action: AnswerFeatureAction? = null

    /**
     * 上下文信息
     */
    var contextAction: AnswerFeatureContextAction? = null

    /**
     * 追问信息
     */
    var followup: AnswerFeatureFollowup? = null
}
