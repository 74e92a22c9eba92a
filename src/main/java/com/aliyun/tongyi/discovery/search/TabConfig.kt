/*
 * Holds one tab's data: category identifier and display name, a required TabInfo config,
 * optionally attached agents, and a nullable selection flag that starts false.
 */
package com.aliyun.tongyi.discovery.search

import com.aliyun.tongyi.discovery.models.AgentResponse

data class TabConfig(
    var category: String = "",
    var categoryName: String = "",
    var config: TabInfo,
    var agents: AgentResponse? = null,
    var selectTab: Boolean? = false
) {

    /**
     * Fixed category strings, available as compile-time constants.
     */
    companion object {
        const val CATEGORY_PRACTICAL = "实用"
        const val CATEGORY_LEARNING = "学习"
        const val CATEGORY_VIDEO_GENERATION = "视频生成"
        const val CATEGORY_RECREATION = "娱乐"
        const val CATEGORY_WORK = "职场"
        const val CATEGORY_DRAWING = "绘图"
    }
}
