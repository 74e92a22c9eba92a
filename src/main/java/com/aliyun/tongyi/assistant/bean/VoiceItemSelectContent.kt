package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * Unsaved edits of one helper on the select screen: the chosen voice and the designation text.
 */
class VoiceItemSelectContent : Serializable {
    var voiceItem: VoiceItem? = null
    var content: String? = null
}
