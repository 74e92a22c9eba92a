/*
 * Runnable forwarding a transport exception's error code and message to listener.onFailed when
 * run.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskListDataErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
