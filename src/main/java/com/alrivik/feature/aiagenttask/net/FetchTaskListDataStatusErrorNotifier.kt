/*
 * Runnable handing an HTTP status code, or -1 for no response, to listener.onFailed.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskListDataStatusErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
