package com.aliyun.tongyi.voicechatv1.controller

/**
 * 清除上下文使用
 */
data class ClearContextParam constructor(
    /**
     * 是否清除上下文
     */
    val isClearContext: Boolean
)
