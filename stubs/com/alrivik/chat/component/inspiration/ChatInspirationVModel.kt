// Stand-in for the chat SDK's inspiration component's model (com.alrivik.chat.component.inspiration):
// made by the window's component configuration, which here configures none.
package com.alrivik.chat.component.inspiration

import com.alrivik.chat.ChatWindowContext

class ChatInspirationVModel(val context: ChatWindowContext)
