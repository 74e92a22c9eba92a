/*
 * Collects event name and data pairs from a flow. It dispatches each pair to the fragment's
 * current web view as a JS event, then logs it.
 */
package com.aliyun.tongyi.agentChat.compass

import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.flow.FlowCollector

// 回调js
class JsEventCollector(val fragment: TYHybridChatCompassBaseFragment<*, *>) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        postJsEvent(value)
    }

    suspend fun postJsEvent(it: Pair<String, String>) {
        // With no web view, the event is dropped and nothing is logged.
        val js = fragment.currentWebView ?: return
        TYHybridChatCompassBaseFragment.dispatchWebEvent(js, it.first, it.second)
        TLogger.info(
            "TYHybridChatCompassBaseFragment",
            "postJSEvent# eventName:" + it.first + " eventData:" + it.second
        )
    }
}
