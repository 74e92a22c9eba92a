/*
 * Sends nothing itself: it passes the payload's jsData with a fixed action label to
 * ChatMediaPreviewStat.statAction, and returns early when jsData is null.
 */
package com.alrivik.feature.mellazo2.photoviewer.h5.chatpreview.send

import com.alrivik.feature.mellazo2.photoviewer.h5.stat.ChatMediaPreviewStat

class ChatPreviewPendingSendBridge : ChatPreviewSendBridge {
    override fun send(payload: ChatPreviewSendPayload) {
        val data = payload.jsData ?: return
        ChatMediaPreviewStat.statAction(data, "生成")
    }
}
