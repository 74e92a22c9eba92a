package com.aliyun.tongyi.asr.service

// 通用扩展信息
data class ChatExt(
    val chatSessionIdGetter: (() -> String)? = null
)
