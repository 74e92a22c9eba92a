package com.alrivik.chat.input.text

/** Something placed beside the chat's text input: the side it keeps to (a Gravity) and whether it shows. */
interface PositionHolder {
    val gravity: Int
    val visible: Boolean
}
