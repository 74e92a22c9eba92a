/*
 * Callbacks an SSE stream reports to: first package, completion package or failure, each with the
 * received message.
 */
package com.aliyun.tongyi.mainchat

import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean

/**
 * Sse 流生命周期回调
 */
interface SseLifeCallback {
    fun onFailure(messageBean: ReceivedMessageBean)

    /**
     * 收到完成包
     */
    fun onFinished(messageBean: ReceivedMessageBean)

    /**
     * 收到第一个 Sse 包
     */
    fun onFirstPkg(messageBean: ReceivedMessageBean)
}
