/*
 * Handles a heartbeat on the given websocket client by writing one debug log line and nothing
 * more.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.socket.client.CustomWebSocketClient

internal suspend fun VoiceChatController.doPingPongAction(client: CustomWebSocketClient) {
    logD("pingPongAction: websocket 在心跳")
}
