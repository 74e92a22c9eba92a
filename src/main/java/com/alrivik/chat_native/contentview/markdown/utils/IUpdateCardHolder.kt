package com.alrivik.chat_native.contentview.markdown.utils

import org.json.JSONObject

/**
 * A card holder that takes what is sent to its card after it was shown: data (an authorization's
 * result), an action, an event. A holder takes the data; actions and events are its option.
 */
interface IUpdateCardHolder {
    fun onUpdate(data: JSONObject)

    fun onAction(action: CardHolderAction) {}

    fun onEvent(event: JSONObject) {}
}
