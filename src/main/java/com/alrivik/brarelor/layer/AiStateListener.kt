package com.alrivik.brarelor.layer

/**
 * Told by AiStateManager when a business's AI state changes: its model, a tool's status after a
 * click, and a tool's selected state.
 */
interface AiStateListener {
    fun onAiModalityChange(bizId: String, modelId: String) = Unit

    fun onAiToolStatusChange(bizId: String, toolId: String)

    fun onAiToolSelectStateChange(bizId: String, toolId: String, selected: Boolean)
}
