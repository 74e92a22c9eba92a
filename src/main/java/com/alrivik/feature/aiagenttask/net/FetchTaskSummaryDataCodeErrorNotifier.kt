/*
 * Runnable that calls listener.onFailed with the stored error code and message when run.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskSummaryDataCodeErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, message)
    }
}
