/*
 * Runnable that delivers the parsed BaseAiAgentTaskData to listener.onSuccess when it runs.
 */
package com.alrivik.feature.aiagenttask.net

class FetchTaskReadSuccessNotifier(
    private val listener: RequestListener<BaseAiAgentTaskData>,
    private val data: BaseAiAgentTaskData
) : Runnable {
    override fun run() {
        listener.onSuccess(data)
    }
}
