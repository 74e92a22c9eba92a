/*
 * Holds a choice question's title and its list of option texts.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

data class NativeChoiceQuestionContent (
    var title: String?,
    var options: List<String>?
)
