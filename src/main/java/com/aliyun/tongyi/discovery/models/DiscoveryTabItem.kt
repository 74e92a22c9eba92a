/*
 * A serializable tab with code and title, compared by value as a data class.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

/**
 * 发现页tab数据结构
 */
data class DiscoveryTabItem(
    val code: String,
    val title: String
) : Serializable {
    /**
     * Tab names kept as string constants.
     */
    companion object {
        const val TAB_AI_CREATE: String = "AI创作"

        const val TAB_SMART_BODY: String = "智能体" // 智能体
    }
}
