package com.alrivik.brarelor

/**
 * 模型监听器
 */

interface AiModalityListener {
    /**
     * 模型变化回调
     */
    fun onAiModalityChange(bizId: String, modelId: String) {}
}
