// Stand-in for the chat SDK's pop layer (com.alrivik.chat.dialog): the layer over the chat window
// that its panels show in.
package com.alrivik.chat.dialog

interface IPopLayer {
    fun dismiss()
}
