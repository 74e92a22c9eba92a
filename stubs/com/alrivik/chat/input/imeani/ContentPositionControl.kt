// Stand-in for the chat SDK's content position control (com.alrivik.chat.input.imeani): moves the
// chat's content up by the keyboard's height.
package com.alrivik.chat.input.imeani

fun interface ContentPositionControl {
    fun moveContent(offset: Int)
}
