package com.alrivik.chat_native

import com.alrivik.chat_native.config.TitleConfig

/**
 * 提供 title bar 的数据
 */
data class TitleBarContext(val config: TitleConfig)
