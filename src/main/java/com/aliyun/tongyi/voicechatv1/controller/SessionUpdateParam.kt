package com.aliyun.tongyi.voicechatv1.controller

/**
 * Options for one session update; only bizPayloadAction may be null.
 */
data class SessionUpdateParam(
    /**
     * 来源
     */
    val source: String,
    /**
     * 是否需要打招呼
     */
    val isSayHello: Boolean,
    /**
     * biz payload action
     */
    val bizPayloadAction: String?,
    /**
     * 是否要打断
     */
    val isInterrupt: Boolean,
)
