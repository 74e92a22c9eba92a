package com.aliyun.tongyi.asr.service

// 扩展信息：对话场景
data class Ext(
    val chatExt: ChatExt? = null
)
