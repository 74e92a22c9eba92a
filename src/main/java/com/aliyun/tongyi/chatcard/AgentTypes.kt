package com.aliyun.tongyi.chatcard

// 助手模式
const val AGENT_TYPE_ROLE = "ROLE_CHAT"

// 心情模式
const val AGENT_TYPE_MOOD = "MOOD_CHAT"

// 工具模式
const val AGENT_TYPE_TOOL = "TOOL_CHAT"
