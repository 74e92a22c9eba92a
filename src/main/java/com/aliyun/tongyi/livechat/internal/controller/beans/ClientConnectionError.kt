package com.aliyun.tongyi.livechat.internal.controller.beans

/**
 * 客户端链接某些状态错误
 */
data class ClientConnectionError(val status: Int)
