/*
 * Lists the requests the input bar's view sends to its model as one sealed hierarchy, so a when
 * over InputBarAction can cover every case without an else branch. Requests that need no data are
 * singleton objects compared by identity; the rest are data classes, equal when their fields are
 * equal.
 */
package com.alrivik.chat.input

import com.alrivik.chat.input.imgsug.ImageSug
import com.alrivik.chat.input.multimodal.ClickEntry
import com.alrivik.chat.input.upload.UploadItemUiInfo
import com.alrivik.chat.qk_export.MoreInputType

/** What the input bar's view asks its model to do. */
sealed class InputBarAction {
    object CaptureImage : InputBarAction()
    object Send : InputBarAction()
    object Interrupt : InputBarAction()
    object ImportAlbum : InputBarAction()
    object SendHideH5InspirationEvent : InputBarAction()
    object OnKeyboardClick : InputBarAction()
    object CheckAndHideBottom : InputBarAction()
    object ClickInputBar : InputBarAction()
    object StopSendProcessing : InputBarAction()
    object OnWebCoreKeyboardWillShow : InputBarAction()
    object OnWebCoreKeyboardWillHide : InputBarAction()
    data class OnInputTextChange(val text: String?) : InputBarAction()
    data class OnTextFocusChange(val focused: Boolean) : InputBarAction()
    data class InputFile(val type: MoreInputType, val entry: ClickEntry) : InputBarAction()
    /**
     * Carries the whole UploadFileState of the file, whose taskId comes from its fileData.
     */
    data class RetryInputFleUpload(val fileState: UploadFileState) : InputBarAction()
    data class RemoveInputFle(val fileState: UploadFileState) : InputBarAction()
    data class OnSoftInputStateChange(val shown: Boolean) : InputBarAction()
    data class ShowVoiceInputEntry(val show: Boolean) : InputBarAction()
    /**
     * initTextState defaults to 0 when only show is given.
     */
    data class ShowVoiceDialog(val show: Boolean, val initTextState: Int = 0) : InputBarAction()
    data class ShowInspirationEntry(val show: Boolean) : InputBarAction()
    data class OpenImagePreview(val fileState: UploadFileState, val items: List<UploadItemUiInfo>) : InputBarAction()
    data class SendText(val text: String) : InputBarAction()
    data class OnImageSugClick(val sug: ImageSug, val position: Int) : InputBarAction()
    data class OnInputLayerVisibleChange(val show: Boolean, val softInputKeep: Boolean) : InputBarAction()
    /**
     * data is typed Any?, so any value, including null, can be passed.
     */
    data class NotifyStudyActionBarToWeb(val data: Any?) : InputBarAction()
}
