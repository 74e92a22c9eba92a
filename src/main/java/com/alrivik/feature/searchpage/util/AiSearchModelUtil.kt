/*
 * Classifies tool ids: an empty id counts as AI search, as does "ai_search".
 */
package com.alrivik.feature.searchpage.util

object AiSearchModelUtil {
    @JvmStatic
    fun isAiSearchTool(toolId: String): Boolean {
        return "ai_search" == toolId || toolId.isEmpty()
    }

    @JvmStatic
    fun isDeepThinkTool(toolId: String): Boolean {
        return "ai_deep_think" == toolId
    }
}
