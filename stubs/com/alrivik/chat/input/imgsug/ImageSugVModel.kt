// Stand-in for the chat SDK's image suggestion model (com.alrivik.chat.input.imgsug): questions
// suggested for the one picked image. The suggestion service can't be had here, so an image gets
// none; the state says which image it is for and whether suggestions are on.
package com.alrivik.chat.input.imgsug

import androidx.lifecycle.LifecycleOwner
import com.alrivik.chat.ChatWindowContext
import com.alrivik.chat.upload.MDFileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ImageSug(val text: String)

data class ImageSugState(
    val enabled: Boolean = true,
    val file: MDFileData? = null,
    val sugId: String? = null,
    val sugs: List<ImageSug> = emptyList(),
)

class ImageSugVModel(
    val lifecycle: LifecycleOwner,
    val context: ChatWindowContext,
    val scope: CoroutineScope,
    val sugText: () -> String?,
) {
    private val state = MutableStateFlow(ImageSugState())
    val sugState: StateFlow<ImageSugState> = state

    fun setEnable(enable: Boolean) {
        state.value = state.value.copy(enabled = enable)
    }

    fun reset() {
        state.value = ImageSugState(enabled = state.value.enabled)
    }

    fun loadSug(file: MDFileData) {
        if (!state.value.enabled) return
        state.value = state.value.copy(file = file, sugId = null, sugs = emptyList())
    }

    fun clearSug() {
        state.value = state.value.copy(file = null, sugId = null, sugs = emptyList())
    }
}
