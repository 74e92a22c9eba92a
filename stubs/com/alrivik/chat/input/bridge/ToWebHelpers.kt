// Stand-in for the chat SDK's input-to-web helpers (com.alrivik.chat.input.bridge): a file's MIME
// type as the web side reads it, and the voice panel's showing and closing told to the web side.
package com.alrivik.chat.input.bridge

import com.alrivik.chat.upload.FileType
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.web.ToWebMessage
import com.alrivik.chat.web.WebMessageBridger
import org.json.JSONObject
import java.net.URLConnection

object ToWebFileHelper {
    @JvmStatic
    fun mimeType(file: MDFileData): String {
        val guessed = file.fileName?.let { URLConnection.guessContentTypeFromName(it) }
        if (guessed != null) return guessed
        return when (file.fileType) {
            FileType.image -> "image/*"
            FileType.video -> "video/*"
            FileType.audio -> "audio/*"
            else -> "application/octet-stream"
        }
    }
}

object ToWebVoiceHelper {
    @JvmStatic
    fun notifyShow(bridger: WebMessageBridger) = notify(bridger, true)

    @JvmStatic
    fun notifyDismiss(bridger: WebMessageBridger) = notify(bridger, false)

    private fun notify(bridger: WebMessageBridger, show: Boolean) {
        bridger.send(ToWebMessage("voice_panel_state", JSONObject().put("show", show)))
    }
}
