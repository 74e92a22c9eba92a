// Stand-in for the chat SDK's input bar statistics (com.alrivik.chat.input.stat): each event is
// written to the log with its parameters (the stats service is not here).
package com.alrivik.chat.input.stat

import com.alrivik.chat.ChatWindowContext
import com.alrivik.chat.input.ChaInputState
import com.alrivik.chat.input.TextInputState
import com.alrivik.chat.input.UploadFileState
import com.alrivik.chat.input.imgsug.ImageSug
import com.uc.sdk.ulog.ULog

object ChatInputBarStat {
    private fun stat(context: ChatWindowContext, event: String, vararg params: Pair<String, Any?>) {
        ULog.i("ChatInputBarStat", "$event ${context.chatRuntime.uploaderScene} ${params.joinToString { "${it.first}=${it.second}" }}")
    }

    fun boxSendEntry() = "box"
    fun sugSendEntry() = "sug"
    fun voiceSendEntry() = "voice"

    fun statRetryUpload(c: ChatWindowContext, f: UploadFileState) = stat(c, "retry_upload", "file" to f.fileData.fileName)
    fun statRemoveFile(c: ChatWindowContext, f: UploadFileState) = stat(c, "remove_file", "file" to f.fileData.fileName)
    fun statVoiceEntryShow(c: ChatWindowContext) = stat(c, "voice_entry_show")
    fun statInputStateChange(c: ChatWindowContext, s: TextInputState) = stat(c, "input_state_change", "state" to s.state)
    fun statVoiceDialogShow(c: ChatWindowContext) = stat(c, "voice_dialog_show")
    fun statInspirationEntry(c: ChatWindowContext, show: Boolean) = stat(c, "inspiration_entry", "show" to show)
    fun statInputBarClick(s: ChaInputState, c: ChatWindowContext) = stat(c, "input_bar_click", "state" to s.textInputState.state)
    fun statImageSugClick(c: ChatWindowContext, sug: ImageSug) = stat(c, "image_sug_click", "text" to sug.text)
    fun statMultiModalInputShow(c: ChatWindowContext) = stat(c, "multimodal_input_show")
    fun statFileUploadPanelShow(c: ChatWindowContext) = stat(c, "upload_panel_show")
    fun statImageSugShow(c: ChatWindowContext, sugInfo: Any?, sugList: List<ImageSug>, source: String?) =
        stat(c, "image_sug_show", "info" to sugInfo, "count" to sugList.size, "source" to source)
    fun statAlbumFromMorePanel(c: ChatWindowContext) = stat(c, "album_click", "entry" to "more_panel")
    fun statAlbumFromPanelMore(c: ChatWindowContext) = stat(c, "album_click", "entry" to "panel_more")
    fun statLiveClick(c: ChatWindowContext) = stat(c, "live_click")
    fun statCaptureFromMorePanel(c: ChatWindowContext) = stat(c, "capture_click", "entry" to "more_panel")
    fun statCaptureFromTextBar(c: ChatWindowContext) = stat(c, "capture_click", "entry" to "text_bar")
    fun statDocumentClick(c: ChatWindowContext) = stat(c, "document_click")
    fun statVoiceError(c: ChatWindowContext) = stat(c, "voice_error")
    fun statVoiceSendCost(c: ChatWindowContext, cost: Long) = stat(c, "voice_send_cost", "cost" to cost)
}

object ChatInputBarTechStat {
    fun statSend(context: ChatWindowContext, stats: Map<String, String>) {
        ULog.i("ChatInputBarTechStat", "send ${context.chatRuntime.uploaderScene} $stats")
    }
}
