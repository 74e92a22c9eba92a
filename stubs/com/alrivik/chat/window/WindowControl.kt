// Stand-in for the chat SDK's window control (com.alrivik.chat.window): what the window that holds
// the chat lets its parts do to it.
package com.alrivik.chat.window

fun interface WindowControl {
    fun closeWindow(animated: Boolean)
}
