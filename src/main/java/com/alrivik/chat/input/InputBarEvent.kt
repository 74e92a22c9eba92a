/*
 * Lists the instructions the input bar's model sends to its view as a sealed hierarchy, from
 * showing or hiding the soft keyboard and the bar to updates of the hint, the text and the image
 * suggestions.
 */
package com.alrivik.chat.input

import com.alrivik.chat.input.imgsug.ImageSug
import org.json.JSONObject

/** What the input bar's model tells its view (and the stats): each event once, to whoever collects. */
sealed class InputBarEvent {
    object HideSoftInput : InputBarEvent()
    object ShowSoftInput : InputBarEvent()
    object CheckAndHideBottomMoreLayer : InputBarEvent()
    object ShowInputBar : InputBarEvent()
    object TextClearFocus : InputBarEvent()
    object HideStudyActionBarBoard : InputBarEvent()
    object OnShowMultiModalInput : InputBarEvent()
    object OnShowFileUploadPanel : InputBarEvent()
    /**
     * keepBottomMoreView here and fromWeb in ShowText default to false, so an event built without
     * them reports false.
     */
    data class HideInputBar(val keepBottomMoreView: Boolean = false) : InputBarEvent()
    data class ShowStudyActionBarBoard(val data: JSONObject) : InputBarEvent()
    data class UpdateHint(val hint: String, val fromWeb: Boolean) : InputBarEvent()
    data class ShowText(val text: String?, val fromWeb: Boolean = false) : InputBarEvent()
    data class TextRequestFocus(val showSoftInput: Boolean) : InputBarEvent()
    data class OnShowImageSug(val sugInfo: Any?, val sugList: List<ImageSug>, val source: String?) : InputBarEvent()
}
