/*
 * Collects chat effect configs for a QWSettingWindow. Each emitted value has its voice name passed
 * through orEmpty and handed to the window's settingView as the current voice selection.
 */
package com.aliyun.tongyi.setting.view

import com.aliyun.tongyi.kit.utils.orEmpty
import com.solvatia.api.account.QwenChatEffectConfig
import kotlinx.coroutines.flow.FlowCollector

class EffectConfigCollector(private val window: QWSettingWindow) : FlowCollector<QwenChatEffectConfig> {

    override suspend fun emit(value: QwenChatEffectConfig) {  collectEffectConfig(value) }

    private suspend fun collectEffectConfig(effectConfig: QwenChatEffectConfig) {
        window.settingView.updateVoiceSelection(effectConfig.voiceName().orEmpty())
    }
}
