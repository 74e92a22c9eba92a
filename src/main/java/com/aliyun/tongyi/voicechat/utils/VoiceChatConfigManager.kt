package com.aliyun.tongyi.voicechat.utils

// 主界面
val mainVoiceChatFetchConfigParam by lazy {
    // Built once on first access and then reused; Kotlin's lazy synchronizes initialization by
    // default.
    FetchConfigParam("", "VOICE_CHAT", "main_chat")
}
