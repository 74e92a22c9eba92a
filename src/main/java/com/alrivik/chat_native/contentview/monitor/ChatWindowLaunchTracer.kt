package com.alrivik.chat_native.contentview.monitor

/** Traces the chat window's launch: while it runs, the content of the cards shown is counted. */
object ChatWindowLaunchTracer {
    @JvmStatic
    var isTracing: Boolean = false
        private set
    private var cardContentLength = 0

    fun start() {
        isTracing = true
        cardContentLength = 0
    }

    fun stop(): Int {
        isTracing = false
        return cardContentLength
    }

    fun recordCardContentLength(length: Int) {
        cardContentLength += length
    }
}
