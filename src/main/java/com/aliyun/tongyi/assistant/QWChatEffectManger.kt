package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.solvatia.api.account.QwenChatEffectConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart

/**
 * The chat's effect config: the helper in effect (the assistant list's one marked in effect, else
 * the selected one) with its voice, as the assistant service gives them.
 */
object QWChatEffectManger {
    private val config = MutableStateFlow(QwenChatEffectConfig())

    fun currentEffectConfig(): QwenChatEffectConfig = config.value

    /** The config and each change of it; a collector first has it loaded again. */
    fun chatEffectConfigFlow(): Flow<QwenChatEffectConfig> = config.onStart { reloadConfig() }

    suspend fun reloadConfig() {
        val helpers = AssistantRepo.list().getOrNull() ?: return
        val helperId = (helpers.firstOrNull { it.effect != 0 } ?: helpers.firstOrNull { it.isSelected })?.helperId ?: return
        val detail = AssistantRepo.getDetail(helperId).getOrNull() ?: return
        config.value = QwenChatEffectConfig(helperId, detail.voiceCode, detail.voiceName)
    }
}
