/*
 * Buffers chat messages from an unlimited channel and passes them to the presenter in batches,
 * flushing when the buffer reaches a size limit or enough time has passed since the last flush.
 * One coroutine moves each message from the channel into the buffer and checks for a flush, while
 * a second wakes on a timer to flush leftovers that no later message would trigger. Both
 * coroutines, clear and the flush itself share one lock over the buffer. In the background the
 * limits rise to 100 messages and 5000 ms, and returning to the foreground runs a flush check at
 * once.
 */
package com.aliyun.tongyi.mainchat

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * 消息队列收集器
 * 负责消息队列收集，并批量送到消息列表presenter中
 * 目的是避免消息洪峰（尤其是低性能手机上）导致卡顿
 */
class MessageListCollector(
    private val maxSize: Int = 10,
    private val maxDelayMillis: Long = 50L, // 最大延迟时间
    private val coroutineScope: CoroutineScope,
    private val messageListPresenter: IMessageListPresenter
) {

    private val TAG = "MessageListCollector"

    private val channel = Channel<ChatMessage>(Channel.UNLIMITED) // 使用无限容量通道
    private val messages = mutableListOf<ChatMessage>()
    private val lock = Any()
    private var isAppInForeground = true // 默认在前台

    /**
     * Starting at 0 makes the time condition pass on the first check, so the very first message is
     * sent immediately.
     */
    private var lastSendTime = 0L

    init {
        // 启动协程，收集消息
        coroutineScope.launch {
            // Each arriving message triggers a check, so a burst flushes as soon as it reaches the
            // size limit without waiting for the timer.
            channel.consumeEach { message ->
                synchronized(lock) {
                    messages.add(message)
                    TLogger.debug(TAG, "messages add, size: ${messages.size}")
                    batchAppendMessage()
                }
            }
        }
        // 协程，定时执行函数
        coroutineScope.launch {
            while (true) {
                // The delay is read again on every loop, so a foreground or background switch
                // takes effect only after the wait already in progress ends.
                delay(getCollectDelayMillis()) // 等待一段时间
                synchronized(lock) {
                    // Skipping an empty buffer keeps the timer from sending empty batches every
                    // tick.
                    if(messages.isNotEmpty()) batchAppendMessage()
                }
            }
        }
    }

    /// 应用切换到后台时，降低消息队列的处理频率
    fun onAppEnterBackground() {
        isAppInForeground = false
    }

    /// 应用切换到前台时，处理消息队列
    fun onAppEnterForeground() {
        isAppInForeground = true
        batchAppendMessage()
    }

    /**
     * 获取收集消息的最大数量
     * 前台时，为maxSize，默认为10
     * 后台时，为100
     */
    private fun getCollectSize(): Int {
        return if (isAppInForeground) maxSize else 100
    }

    /**
     * 获取收集消息的最大延迟阈值
     * 前台时，为maxDelayMillis， 默认为50ms
     * 后台时，为5000ms
     */
    private fun getCollectDelayMillis(): Long {
        return if (isAppInForeground) maxDelayMillis else 5000L
    }

    private fun batchAppendMessage() {
        synchronized(lock) {
            // With the foreground defaults, 10 buffered messages flush at once, while 3 messages
            // flush only once at least 50 ms have passed since the last send.
            if (messages.size >= getCollectSize() || System.currentTimeMillis() - lastSendTime >= getCollectDelayMillis()) {
                // The buffer list itself is passed, not a copy, and it is cleared as soon as this
                // call returns.
                messageListPresenter.batchAppendMessage(messages)
                TLogger.debug(TAG, "batchAppendMessage, size: ${messages.size}")
                messages.clear()
                lastSendTime = System.currentTimeMillis()
            }
        }
    }

    fun appendMessage(message: ChatMessage) {
        // 使用trySend实现真正的非阻塞发送
        TLogger.info(TAG, "appendMessage")
        channel.trySend(message)
    }

    // 清空缓冲区
    fun clear() {
        TLogger.debug(TAG, "clear")
        synchronized(lock) {
            // Only messages already in the buffer are dropped; messages still waiting in the
            // channel are delivered later.
            messages.clear()
        }
    }
}
