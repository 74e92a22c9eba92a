/*
 * Keeps streamed translation results per language: one buffer holds the text of the sentence still
 * in progress, and a list holds finished sentences. Each item replaces the buffer instead of
 * appending, so each item's text stands for the whole current sentence so far. A sentence-end item
 * moves that text into the finished list and empties the buffer.
 */
package com.aliyun.tongyi.oralpractice.uilts

import com.aliyun.tongyi.oralpractice.controller.entity.OralPracticeTranslateResult

/**
 * 口语实践翻译处理器：管理翻译Buffers和完整句子
 */
class OralPracticeTranslator {
    private val buffersMap = mutableMapOf<String, StringBuilder>()
    private val finishMap = mutableMapOf<String, MutableList<String>>()

    /**
     * 处理数据
     */
    fun processData(items: List<OralPracticeTranslateResult>) {
        items.forEach { item ->
            processSingleData(item)
        }
    }

    private fun processSingleData(
        item: OralPracticeTranslateResult
    ) {
        // Items without a language are dropped and change no state.
        val language = item.language ?: return
        val builder = buffersMap.getOrPut(language) { StringBuilder() }
        val fullSentences = finishMap.getOrPut(language) { mutableListOf() }
        // 清空上次的数据
        builder.setLength(0)
        // 添加当前数据
        builder.append(item.text.orEmpty())
        // 如果是完整句子，添加到完整句子集合
        if (item.isSentenceEnd) {
            fullSentences.add(builder.toString())
            builder.setLength(0)
        }
    }

    /**
     * 获取完整句子（包括当前正在处理的）语句之间添加空格
     */
    fun getFullSentences(language: String): String {
        val sentences = finishMap[language]?.joinToString(" ")?:""
        val buffer = buffersMap[language]?.toString().orEmpty()
        return if (sentences.isNotEmpty() && buffer.isNotEmpty()) {
            "$sentences $buffer"
        } else {
            "$sentences$buffer"
        }
    }

    /**
     * 获取完整句子集合
     */
    fun getCompletedSentences(language: String): List<String> {
        // Returns a copy, so callers cannot change the stored list.
        return finishMap[language]?.toList() ?: emptyList()
    }

    /**
     * 重置指定语言
     */
    fun reset(language: String) {
        // Removes both maps' entries, so the next item for this language starts with a new buffer
        // and list.
        buffersMap.remove(language)
        finishMap.remove(language)
    }

    /**
     * 重置所有
     */
    fun resetAll() {
        buffersMap.clear()
        finishMap.clear()
    }
}
