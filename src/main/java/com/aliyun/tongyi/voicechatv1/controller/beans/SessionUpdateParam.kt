/*
 * Immutable value grouping a session update's source, two flags and an optional action.
 */
package com.aliyun.tongyi.voicechatv1.controller.beans

data class SessionUpdateParam(
    val source: String,
    val isSayHello: Boolean,
    val bizPayloadAction: String?,
    val isInterrupt: Boolean,
)
