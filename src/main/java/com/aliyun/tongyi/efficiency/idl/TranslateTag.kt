/*
 * Mutable holder for three translation-related string flags, each with a default value.
 */
package com.aliyun.tongyi.efficiency.idl

class TranslateTag(
    var translateSwitch: String = "1", // 翻译开关
    var translateLoading: String = "0", // 翻译加载中
    var transTargetValue: String = "1", // 翻译目标值
)
