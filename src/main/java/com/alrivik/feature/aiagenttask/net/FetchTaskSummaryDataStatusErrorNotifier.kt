/*
 * Runnable that passes its stored status error code and message to listener.onFailed when run.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskSummaryDataStatusErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
