/*
 * Keeps AI state per bizId in process-wide maps: the current model, the current tool and a list of
 * selected tools. Each change is pushed to the registered AiStateListener objects. Model and tool
 * changes are ignored when the value is unchanged, but selection changes always notify. Getters
 * return an empty string or empty list for an unknown bizId.
 */
package com.alrivik.brarelor

import com.alrivik.brarelor.layer.AiStateListener
import com.alrivik.brarelor.util.BrareLorULog

object AiStateManager {

    // 模型集合
    private val modelIds = mutableMapOf<String, String>()

    // 当前选中的工具集合,只存放一个
    private val toolIds = mutableMapOf<String, String>()

    // 选中的工具集
    private val selectedToolIds = mutableMapOf<String, MutableList<String>>()

    // 事件监听集合
    private val listeners = mutableListOf<AiStateListener>()

    fun addListener(listener: AiStateListener) {

        // 禁止重复添加
        if (listeners.contains(listener)) return
        listeners.add(listener)

    }


    fun changeAiModel(bizId: String, modelId: String) {

        // 禁止连续两次调用
        if (modelIds.get(bizId) == modelId) return

        modelIds[bizId] = modelId

        // Iterates a copy, so a listener that adds or removes listeners inside its callback does
        // not disturb this loop.
        listeners.toMutableList().forEach {
            it.onAiModalityChange(bizId, modelId)
        }

        BrareLorULog.log("AiStateManager", "changeAiModel() called with: bizId = $bizId, modelId = $modelId")

    }

    fun changeAiTool(bizId: String, toolId: String) {

        // 禁止重复调用
        if (toolIds[bizId] == toolId) return

        toolIds[bizId] = toolId

        listeners.toMutableList().forEach {
            it.onAiToolStatusChange(bizId, toolId)
        }

        BrareLorULog.log("AiStateManager", "changeAiTool() called with: bizId = $bizId, toolId = $toolId")
    }

    fun changeAiToolSelectedState(bizId: String, toolId: String, selected: Boolean): Unit {

        // Adding has no duplicate check, so selecting the same toolId twice stores it twice, while
        // removal drops only one occurrence.
        val curList = selectedToolIds[bizId] ?: mutableListOf()
        if (selected) {
            curList.add(toolId)
        } else {
            curList.remove(toolId)
        }
        selectedToolIds[bizId] = curList

        listeners.toMutableList().forEach {
            it.onAiToolSelectStateChange(bizId, toolId, selected)
        }

        BrareLorULog.log("AiStateManager", "changeAiToolSelectedState() called with: bizId = $bizId, toolId = $toolId, selected = $selected")
    }

    fun getAiModel(bizId: String): String {
        return modelIds[bizId] ?: ""
    }

    fun getAiTool(bizId: String): String {
        return toolIds[bizId] ?: ""
    }

    fun getSelectedTools(bizId: String): List<String> {
        return selectedToolIds[bizId] ?: mutableListOf()
    }

    fun removeListener(listener: AiStateListener) {
        listeners.remove(listener)
    }

    /**
     * Goes through the change methods, so listeners hear an empty id unless the value was already
     * empty; selected tools stay untouched.
     */
    fun resetAiState(bizId: String) {
        changeAiModel(bizId, "")
        changeAiTool(bizId, "")

        BrareLorULog.log("AiStateManager", "resetAiState() called with: bizId = $bizId")
    }


}
