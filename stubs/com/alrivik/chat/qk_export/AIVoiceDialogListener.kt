// Stand-in for the chat SDK's voice dialog listener (com.alrivik.chat.qk_export): what the host's
// voice input panel tells the chat.
package com.alrivik.chat.qk_export

interface AIVoiceDialogListener {
    fun onShow() {}
    fun onDismiss()
    fun onError(errCode: Int)
    fun onResult(text: String?, data: Map<String, Any>?)
}
