package com.alrivik.chat.input

import kotlinx.coroutines.Job

/** What the input bar's view may ask of its model. */
interface InputBarControl {
    fun sendAction(action: InputBarAction)
    fun sendEvent(event: InputBarEvent): Job
}

/** The input bar's view, as its model reaches it. */
interface InputBar {
    fun onForegroundChange(isForeground: Boolean)
}

/** The input bar shown as a layer of the chat window, with the 'more' panel under it. */
interface ChatInputBarLayer : InputBar {
    fun hideBottomMoreView(animate: Boolean)
    fun updateH5InspirationState(show: Boolean)
}
