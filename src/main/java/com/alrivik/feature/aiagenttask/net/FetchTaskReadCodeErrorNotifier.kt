/*
 * Runnable that passes a response-body error code and msg to listener.onFailed when it runs.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskReadCodeErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
