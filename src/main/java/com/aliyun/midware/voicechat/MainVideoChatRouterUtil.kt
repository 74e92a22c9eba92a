package com.aliyun.midware.voicechat

object MainVideoChatRouterUtil {
    const val APP_ROUTE_PATH = "/app/video_chat"
    const val ROUTE_URL = "tongyi://page/video_chat"
}
