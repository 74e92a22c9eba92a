/*
 * Holds the route path that MainVoiceChatInterceptor matches before redirecting navigation.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

object MainVoiceChatConst {
    const val ROUTE_PATH = "/app/voice_chat"
}
