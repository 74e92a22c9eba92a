package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * @description: 选项
 */
class AnswerFeatureOption : Serializable {

    /**
     * 重新生成
     */
    var regenerate: AnswerFeatureRegenerate? = null
}
