package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * @description: 上下文信息
 */
class AnswerFeatureContextAction : Serializable {
    /**
     * 按钮
     */
    var btnList: List<String>? = null
}
