/*
 * Runnable that hands its stored task data to listener.onSuccess when it runs.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskSummaryDataSuccessNotifier(
    private val listener: RequestListener,
    private val data: BaseAiAgentTaskData
) : Runnable {
    override fun run() {
        listener.onSuccess(data)
    }
}
