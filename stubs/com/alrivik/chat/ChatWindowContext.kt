// Stand-in for the chat SDK's window context (com.alrivik.chat): what a chat window's parts share
// (its configuration, runtime host and scene, event bridge, uploader, input bar context, content
// inset, settings and log). The window that holds it sets it up; defaults are the SDK's plain ones.
package com.alrivik.chat

import android.content.Context
import android.content.SharedPreferences
import com.alrivik.chat.component.inspiration.ChatInspirationVModel
import com.alrivik.chat.config.ChatConfig
import com.alrivik.chat.fenneto.ChatEventBridger
import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.trace.IChatLogTrace
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.upload.serivce.ChatFileUploader
import com.uc.sdk.ulog.ULog

class ChatWindowContext(
    val androidContext: Context,
    val chatConfig: ChatConfig = ChatConfig(),
    val chatRuntime: ChatRuntime = ChatRuntime(),
    val inputBarContext: InputBarContext = InputBarContext(),
    val componentConfig: ComponentConfig = ComponentConfig(),
) {
    val eventBridger = ChatEventBridger()
    var fileUploader: ChatFileUploader? = null
    var uploaderParams: Map<String, String>? = null
    val logTrace = ChatWindowLogTrace()
    var isWebCoreInput = false
    var isContentInsetEnabled = true
    var isThemeApplied = false
    val contentInsetManager = ContentInsetManager()
    val environment = ChatEnvironment(androidContext.getSharedPreferences("ai_chat_settings", Context.MODE_PRIVATE))

    /** The host the chat's pickers and uploads are for. */
    val host: String? get() = chatRuntime.uploaderHost
}

class ChatRuntime(val uploaderHost: String? = "browser", val uploaderScene: String? = "chat")

class ChatEnvironment(val settings: SharedPreferences)

class ComponentConfig(val inspiration: ComponentFactory<ChatInspirationVModel> = ComponentFactory { null })

fun interface ComponentFactory<T> {
    fun create(context: ChatWindowContext): T?
}

/** The content above the input bar keeps this much room at its bottom. */
class ContentInsetManager {
    var currentBottomInset: Int = 0
        private set

    fun updateBottomInset(inset: Int) {
        currentBottomInset = inset
    }
}

class ChatWindowLogTrace : IChatLogTrace {
    override fun e(tag: String, msg: String) = ULog.e(tag, msg)
    override fun d(tag: String, msg: String) = ULog.d(tag, msg)
    override fun i(tag: String, msg: String) = ULog.i(tag, msg)
    fun trace(tag: String = "ChatWindow", msg: String) = ULog.i(tag, msg)
}

/** The input bar's part of the window: the files it opens with, and its height once laid out. */
class InputBarContext(val inputFiles: InputFiles? = null) {
    var barHeight: Int = 0
}

class InputFiles(val info: Info) {
    class Info(
        val sessionId: String?,
        val files: List<Any>,
        val uploadDirectly: Boolean,
        val inputType: MoreInputType,
    )

    var files: List<MDFileData> = emptyList()
        private set

    fun updateFiles(files: List<MDFileData>) {
        this.files = files
    }
}
