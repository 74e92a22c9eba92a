package com.alrivik.brarelor

/**
 * 文件sug点击监听
 */

interface AiFileSugClickListener {
    /**
     * sug点击回调
     */
    fun onAiFileSugClick(text: String, value: Any?) {}
}
