/*
 * Routes taps on AI tool entries to deeplinks through the app host, and offers no anchor view, no
 * theme handling and no send interception. For call, video call, video, recording and
 * video-generation scenes, it first stops all text-to-speech playback on a background coroutine.
 * After that, the recording scene opens a fixed recording page and every other scene opens the
 * item's own deeplink.
 */
package com.alrivik.chat_native.input.tools.ability

import android.view.View
import com.bririlin.kmp.base.tts.ChatTTSManager
import com.bririlin.qc.api.QcQuestion
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat_native.InputCommandParams
import com.alrivik.chat_native.input.InputQuerySource
import com.alrivik.chat_native.input.ability.IChatInputAbility
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.chat_native.input.tools.BaseAIToolHandler
import com.alrivik.chat_native.input.tools.data.AiToolScene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ChatAIRouteToolHandler(
    override val ability: IChatInputAbility,
    override val aiToolItem: AiToolItem
) : BaseAIToolHandler(ability, aiToolItem) {
    override fun onThemeChanged() {
    }

    override fun getAnchorView(): View? {
        return null
    }

    override fun handleClick(item: AiToolItem): Boolean {
        if (
            item.aiToolScene == AiToolScene.AI_CALL.value ||
            item.aiToolScene == AiToolScene.AI_VIDEO_CALL.value ||
            item.aiToolScene == AiToolScene.AI_VIDEO.value ||
            item.aiToolScene == AiToolScene.AI_RECORDING.value ||
            item.aiToolScene == AiToolScene.AI_GEN_VIDEO.value
        ) {
            // A new scope is created on each click and never cancelled, so stopping speech does
            // not block the click, and the openUrl below does not wait for it.
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                ChatTTSManager.stopAll()
            }
        }
        // The recording scene ignores item.deeplink and always uses this fixed page.
        if (item.aiToolScene == AiToolScene.AI_RECORDING.value) {
            ChatAppHostDelegate.getHost().openUrl("tongyi://page/startRecording?ignoreLogin=true")
            return true
        }
        ChatAppHostDelegate.getHost().openUrl(item.deeplink)
        return true
    }

    override fun interceptSend(
        query: String,
        params: InputCommandParams?,
        extra: Any?,
        querySource: InputQuerySource,
        questions: List<QcQuestion>?
    ): Boolean {
        // Returning false leaves every send on the normal path.
        return false
    }
}
