/*
 * Runnable that reports its stored error code and message through listener.onFailed when run.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskSummaryDataErrorNotifier(
    private val listener: RequestListener<*>,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
