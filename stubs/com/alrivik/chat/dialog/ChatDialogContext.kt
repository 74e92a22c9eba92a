// Stand-in for the chat SDK's dialog context (com.alrivik.chat.dialog): where a chat dialog shows its
// content, in the window's coordinates (the point of the view it was opened from).
package com.alrivik.chat.dialog

class ChatDialogContext(val x: Int = 0, val y: Int = 0)
