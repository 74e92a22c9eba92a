package com.aliyun.tongyi.voicechatv1.bean

import com.google.gson.annotations.SerializedName

/**
 * TurnDetection 检测配置
 */
data class TurnDetectionConfig(
    /**
     * 检测类型
     */
    @SerializedName("type")
    val type: String? = null,

    /**
     * 检测阈值
     */
    @SerializedName("threshold")
    val threshold: Float? = null,

    /**
     * 静音时长阈值（毫秒）
     */
    @SerializedName("silence_duration_ms")
    val silenceDurationMs: Int? = null
)
