/*
 * Callbacks for a stream's first package, failure and finish, each given the received message.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean

interface SseLifeCallback {
    fun onFirstPkg(messageBean: ReceivedMessageBean)
    fun onFailure(messageBean: ReceivedMessageBean)
    fun onFinished(messageBean: ReceivedMessageBean)
}
