/*
 * Builds IAiToolItemFilter predicates over AiToolItem fields (scene, enabled, hidden, key) and
 * applies a filter to a list, either copying the accepted items or removing the rejected ones in
 * place. Each factory wraps a private check in a lambda, so the returned filter keeps the set
 * passed in and reads it each time accept runs.
 */
package com.alrivik.chat_native.input.model

import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.chat_native.input.tools.data.AiToolScene

/**
 * AiToolItem 的过滤工具类
 */
object AiToolItemFilterUtils {

    /**
     * Only items whose scene equals AI_CALL's value are rejected.
     */
    private fun isNotAiCall(item: AiToolItem) =  item.aiToolScene != AiToolScene.AI_CALL.value

    private fun isEnabled(item: AiToolItem) = item.isEnable

    private fun isNotHidden(item: AiToolItem) = !item.isHide

    fun notAiCallFilter(): IAiToolItemFilter = IAiToolItemFilter { item -> isNotAiCall(item) }

    fun enabledFilter(): IAiToolItemFilter = IAiToolItemFilter { item -> isEnabled(item) }

    fun notHiddenFilter(): IAiToolItemFilter = IAiToolItemFilter { item -> isNotHidden(item) }

    private fun notInExcludedKeys(excludeKeys: Set<String>, item: AiToolItem) =  !excludeKeys.contains(item.key)

    private fun notInExcludedScenes(excludeScenes: Set<String>, item: AiToolItem) =  !excludeScenes.contains(item.aiToolScene)

    /**
     * Unlike the exclude checks, an empty includeScenes set rejects every item.
     */
    private fun inIncludedScenes(includeScenes: Set<String>, item: AiToolItem) =  includeScenes.contains(item.aiToolScene)

    fun excludeKeysFilter(excludeKeys: Set<String>): IAiToolItemFilter = IAiToolItemFilter { item -> notInExcludedKeys(excludeKeys, item) }

    fun excludeScenesFilter(excludeScenes: Set<String>): IAiToolItemFilter = IAiToolItemFilter { item -> notInExcludedScenes(excludeScenes, item) }

    fun includeScenesFilter(includeScenes: Set<String>): IAiToolItemFilter = IAiToolItemFilter { item -> inIncludedScenes(includeScenes, item) }

    /**
     * 按 filter 过滤列表，返回只含被接受项的新列表。
     */
    fun filterItems(items: List<AiToolItem>, filter: IAiToolItemFilter): List<AiToolItem> {
        return items.filter { item -> filter.accept(item) }
    }

    private fun rejectedBy(filter: IAiToolItemFilter, item: AiToolItem) =  !filter.accept(item)

    /**
     * Mutates the caller's list: an item is dropped when accept returns false, so with
     * enabledFilter every item whose isEnable is false is removed.
     */
    fun removeRejectedItems(items: MutableList<AiToolItem>, filter: IAiToolItemFilter) {
        items.removeAll { item -> rejectedBy(filter, item) }
    }
}
