/*
 * Holds a dialog's title, its set of selectable items, and callbacks for dismissal and selection.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice

data class MainVoiceChatUploadDialogParam(
    val title: String,
    val items: Set<SelectItem>,
    val onDismiss: () -> Unit,
    val selectCallback: (SelectItem) -> Unit
)
