// Stand-in for the chat SDK's window configuration (com.alrivik.chat.config): upload limits, the
// 'more' panel's entries, the text bar, the theme and the speech recognition's business id. The
// values are the SDK's defaults; a window may be given others.
package com.alrivik.chat.config

import com.alrivik.chat.input.TextInputState
import com.alrivik.chat.qk_export.MoreInputType

class ChatConfig(
    val uploadConfig: UploadConfig = UploadConfig(),
    val moreInputConfig: MoreInputConfig = MoreInputConfig(),
    val inputTextBarConfig: InputTextBarConfig? = null,
    val themeConfig: ThemeConfig = ThemeConfig(),
    val asrConfig: AsrConfig = AsrConfig(),
) {
    class UploadConfig(val image: ImageConfig = ImageConfig(), val document: DocumentConfig = DocumentConfig())
    class ImageConfig(val maxCount: Int = 9, val hideBrand: Boolean = false)
    class DocumentConfig(val maxCount: Int = 1)
    class MoreInputConfig(val entries: List<MoreInputType> = listOf(MoreInputType.CAPTURE, MoreInputType.ALBUM, MoreInputType.DOCUMENT))
    class InputTextBarConfig(val switchToNormalWhenSending: Boolean = false, val defaultInputState: TextInputState? = null)
    class ThemeConfig(val keepAliveTip: String? = null, val voiceTheme: String? = null)
    class AsrConfig(val bizId: String = "ai_chat")
}
