package com.bririlin.kmp_ai_studio.task

/**
 * 轮询配置
 */
public data class PollConfig(
    public val pollIntervalMillis: Long = 5000, // 轮询间隔（默认5秒）
    public val maxPollAttempts: Int = 10, // 最大轮询次数
    public val autoCancelOnAllSuccess: Boolean = true, // 全部成功后是否自动取消轮询
)
