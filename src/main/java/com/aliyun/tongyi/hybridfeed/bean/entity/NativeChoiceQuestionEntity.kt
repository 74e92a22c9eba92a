package com.aliyun.tongyi.hybridfeed.bean.entity

/**
 * 快速选择json字段定义
 */
data class NativeChoiceQuestionEntity(
    //枚举
    var cardCode: String?,
    //具体内容
    var value: NativeChoiceQuestionContent?

    )
