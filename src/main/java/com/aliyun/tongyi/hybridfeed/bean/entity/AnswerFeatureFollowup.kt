package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * @description: 追问信息
 */
class AnswerFeatureFollowup : Serializable {
    /**
     * 是否开启建议追问
     */
    var chatSuggest: Boolean? = null

    /**
     * 是否开启短语追问
     */
    var chatCapsule: Boolean? = null
}
