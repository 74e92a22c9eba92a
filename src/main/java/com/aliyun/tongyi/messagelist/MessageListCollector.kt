/*
 * Batches chat messages before handing them to the presenter. appendMessage puts each message on
 * an unlimited channel. One coroutine drains the channel into a list guarded by a lock, and a
 * second wakes on a timer. Both call batchAppendMessage, which flushes the whole list once it
 * reaches the size threshold or once the delay since the last flush has passed. In the background
 * both thresholds are raised, and returning to the foreground triggers an immediate flush check.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MessageListCollector(
    private val maxSize: Int = 10,
    private val maxDelayMillis: Long = 50L,
    private val coroutineScope: CoroutineScope,
    private val messageListPresenter: IMessageListPresenter
) {
    private val TAG: String = "MessageListCollector"
    // 创建一个无限容量的通道
    private val channel = Channel<ChatMessage>(Channel.UNLIMITED)
    private val messages = mutableListOf<ChatMessage>()
    private val lock = Any()
    /**
     * Starting at 0 means the first message after construction passes the time check and is
     * flushed at once.
     */
    private var lastSendTime: Long = 0
    private var isAppInForeground = true

    fun onAppEnterBackground() {
        isAppInForeground = false
    }

    fun onAppEnterForeground() {
        isAppInForeground = true
        // Re-checks under the smaller foreground thresholds, so messages held back by the 100-item
        // or 5000 ms rules can go out now.
        batchAppendMessage()
    }

    // 后台时攒更多消息再批量提交
    private val collectSize: Int
        get() {
            return if (isAppInForeground) maxSize else 100
        }

    // 后台时拉长提交间隔
    private val collectDelayMillis: Long
        get() {
            return if (isAppInForeground) maxDelayMillis else 5000L
        }

    init {
        coroutineScope.launch {
            channel.consumeEach { message ->
                // 接收消息并添加到列表
                synchronized(lock) {
                    messages.add(message)
                    TLogger.debug(TAG, "messages add, size: ${messages.size}")
                    // With the defaults, a message arriving 50 ms or more after the last flush is
                    // sent at once; otherwise it waits for a tenth message or the timer.
                    batchAppendMessage()
                }
            }
        }

        // 添加定时检查任务
        coroutineScope.launch {
            while (true) {
                // The delay is re-read on every loop, so a foreground change takes effect only
                // after the current wait ends.
                delay(collectDelayMillis) // 每 collectDelayMillis 毫秒检查一次
                synchronized(lock) {
                    if (messages.isNotEmpty()) {
                        batchAppendMessage()
                    }
                }
            }
        }
    }


    private fun batchAppendMessage() {
        synchronized(lock) {
            if (messages.size >= collectSize ||
                System.currentTimeMillis() - lastSendTime >= collectDelayMillis
            ) {
                messageListPresenter.batchAppendMessage(messages)
                TLogger.debug(TAG, "batchAppendMessage, size: ${messages.size}")
                messages.clear()
                lastSendTime = System.currentTimeMillis()
            }
        }
    }


    fun appendMessage(message: ChatMessage) {
        TLogger.info(TAG, "appendMessage")
        // 发送消息到通道
        channel.trySend(message)
    }

    fun clear() {
        TLogger.debug(TAG, "clear")
        synchronized(lock) {
            // Only the buffered list is emptied; messages still waiting in the channel are added
            // and flushed afterwards.
            messages.clear()
        }
    }
}
