/*
 * Runnable that reports one fixed failure code and message to a listener when it runs.
 */
package com.alrivik.feature.aiagenttask.net

class ParseErrorRunnable(
    private val listener: RequestListener,
    private val code: Int,
    private val message: String
) : Runnable {
    override fun run() {
        listener.onFailed(code, message)
    }
}
