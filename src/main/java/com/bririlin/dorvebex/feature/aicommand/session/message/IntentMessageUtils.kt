/*
 * Turns a recognised AI command intent into an assistant chat message that shows a card with the
 * configured reply text.
 */
package com.bririlin.dorvebex.feature.aicommand.session.message

import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.feature.aicommand.request.AICommandResponse
import com.bririlin.dorvebex.feature.aicommand.session.AiCommandIntentUtils
import com.bririlin.dorvebex.feature.aicommand.session.action.IntentType
import com.bririlin.dorvebex.feature.aicommand.session.model.AICommandMessageWrapper
import com.bririlin.dorvebex.feature.aicommand.session.model.BaseMessage
import com.bririlin.dorvebex.feature.aicommand.session.model.MessageRole

object IntentMessageUtils {
    fun buildIntentCardMessage(command: String, intent: String, response: AICommandResponse, actionId: String?): AICommandMessageWrapper {
        // Each call creates a fresh random id and timestamp, so repeated calls for the same
        // command produce distinct messages.
        return AICommandMessageWrapper(
            id = UUID.randomUUID,
            timestamp = timeUtil().currentTimeMillis,
            role = MessageRole.ASSISTANT,
            messageType = AICommandReplyConfig.getItem(intent).let { config ->
                val intentType = AiCommandIntentUtils.resolveIntent(intent)
                // The resolved intentType decides whether actionText is shown. Even for Jump
                // intents it can be null, for example for default_reply.
                BaseMessage.IntentCardMessage(
                    title = config.text,
                    intent = intent,
                    intentType = intentType,
                    actionId = actionId,
                    // Only jump intents show an action button text
                    jumpText = if (intentType == IntentType.Jump) config.actionText else null,
                    command = command
                )
            }
        )
    }
}
