/*
 * Fakes image-processing progress by posting a counter to LiveData at an interval derived from
 * stage durations.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.assistant.utils.ConfigUtil
import kotlinx.coroutines.delay

/**
 * 图片处理进度模拟：最多 300 次，每次间隔为各阶段耗时之和 × 10ms。
 *
 * - uploadStages 优先取风格自带的，其次取远端配置；不是 4 个阶段时使用默认值。
 * - 仅当前选中风格与任务风格一致时才推送进度，进度上限 99。
 */
private suspend fun pollImageProcessing(workingTask: AssistantAvatarGenerateManager.Task) {
    val uploadStages = workingTask.style.getUploadStages() ?: ConfigUtil.fetchConfig().getOrNull()?.uploadStages
    val resolvedStages = if (uploadStages != null && uploadStages.size == 4) uploadStages else listOf(2, 2, 7, 7)
    val totalStages = resolvedStages.sum()
    // Example: the default stages sum to 2+2+7+7 = 18, so each tick waits 180ms and 300 ticks take
    // about 54s.
    val stageIntervalMs = totalStages * 10L
    for (i in 0 until 300) {
        if (workingTask.style.getCode() == AssistantAvatarGenerateManager.selectedStyle?.getCode()) {
            // Progress reaches 99 at tick 99 and stays there for the remaining ticks.
            AssistantAvatarGenerateManager.imageProcessingLiveData.postValue(i.coerceAtMost(99))
        }
        delay(stageIntervalMs)
    }
}
