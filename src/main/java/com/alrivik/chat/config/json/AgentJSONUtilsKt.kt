/*
 * Adds a JSONArray extension that runs an action on each object element, skipping non-object
 * entries.
 */
@file:JvmName("AgentJSONUtilsKt")

package com.alrivik.chat.config.json

import org.json.JSONArray
import org.json.JSONObject

inline fun JSONArray.forEachJsonObject(action: (obj: JSONObject) -> Unit) {
    for (i in 0 until this.length()) {
        this.optJSONObject(i)?.let {
            action.invoke(it)
        }
    }
}
