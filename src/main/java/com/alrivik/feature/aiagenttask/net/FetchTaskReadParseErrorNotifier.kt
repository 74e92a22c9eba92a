/*
 * Runnable calling listener.onFailed; the read callback builds it with code -2 and a "Parse
 * error:" text.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskReadParseErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val errorMessage: String
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, errorMessage)
    }
}
