package com.aliyun.tongyi.event

/** Payloads carried by MessageEvent through the EventBus. */
sealed class EventData {
    /** A page to open in the web view for the agent's conversation. */
    data class H5Data(val agentId: String, val url: String) : EventData()

    /** A JS event, its name and its JSON data as text, to post to the chat's web page. */
    data class JSEvent(val eventName: String, val eventData: String) : EventData()
}
