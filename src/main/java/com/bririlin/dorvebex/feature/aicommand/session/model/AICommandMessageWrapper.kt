/*
 * Wraps one chat message with its id, role, time, status and metadata, and derives the text to
 * display from the message type.
 */
package com.bririlin.dorvebex.feature.aicommand.session.model

data class AICommandMessageWrapper(
    val id: String,
    val timestamp: Long,
    val role: MessageRole,
    var message: BaseMessage,
    var status: MessageStatusType = MessageStatusType.PROCESSING,
    var metadata: Map<String, String> = mutableMapOf()
) {
    val displayText: String
        get() {
            return when (message.type) {
                MessageType.Text -> message.text
                MessageType.IntentCard -> message.text
                MessageType.Status -> message.text
                // Custom messages show the display_text metadata entry, or a fixed label when that
                // key is absent.
                MessageType.Custom -> metadata["display_text"] ?: "自定义指令"
            }
        }

    val messageType: MessageType
        get() = message.type
}
