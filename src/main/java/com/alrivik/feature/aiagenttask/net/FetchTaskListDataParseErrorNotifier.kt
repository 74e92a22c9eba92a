/*
 * Runnable that calls listener.onFailed; the list callback builds it with code -2 and a "Parse
 * error:" message.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskListDataParseErrorNotifier(
    private val listener: RequestListener,
    private val errorCode: Int,
    private val errorMessage: String
) : Runnable {
    override fun run() {
        listener.onFailed(errorCode, errorMessage)
    }
}
