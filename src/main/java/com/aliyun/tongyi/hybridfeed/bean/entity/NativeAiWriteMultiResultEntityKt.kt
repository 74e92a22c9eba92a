/*
 * Parses fastjson payloads into plugin result lists, feedback entries and a single payload, and
 * narrows arbitrary values to string maps; the functions share no state.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

//解析插件结果
fun getAiWriteMultiResultListFromContent(content: String): List<AiWriteMultiResultPluginResult> {
    var list: List<AiWriteMultiResultPluginResult> = emptyList()
    JSON.parseObject(content, NativeAiWriteMultiResultEntity::class.java)?.run {
        ///结合中会有为空的情况 这里做一层防护
        if (!pluginResult.isNullOrEmpty()) {
            // The wrapper's pluginResult holds a second, string-encoded JSON array, so it is
            // parsed again; a null or empty pluginResult leaves the empty list.
            list = JSON.parseArray(
                pluginResult,
                AiWriteMultiResultPluginResult::class.java
            )
        }
    }
    return list
}


fun getFeedbacksFromMetadata(metadata: JSONObject?): List<AIWriteMultiResultFeedback>? {
    // A missing metadata object, a missing feedbacks key or an empty array all yield null rather
    // than an empty list.
    return metadata?.getJSONArray("feedbacks")?.let { jsonArray ->
        if (jsonArray.isEmpty()) null
        else JSON.parseArray(jsonArray.toJSONString(), AIWriteMultiResultFeedback::class.java)
    }
}

fun getAiWriteMultiResultPayload(aiWriteJsonStr: String?): AIWriteMultiResultFeedback? {
    return if (aiWriteJsonStr.isNullOrEmpty()) null else {
        val payload: AIWriteMultiResultFeedback =
            JSON.parseObject(aiWriteJsonStr, AIWriteMultiResultFeedback::class.java)
        payload
    }
}


//仅保留 Key 与 Value 均为 String 的条目；不是 Map 时返回空 Map
fun Any?.safeCastToStringMap(): Map<String, String> {
    // 1. 先检查是否为 Map（避免 ClassCastException）
    return (this as? Map<*, *>)?.mapNotNull { (key, value) ->
        // 2. 逐个 Key-Value 类型检查（确保都是 String）
        val stringKey = key as? String ?: return@mapNotNull null
        // Entries with a non-String key or value are dropped, so {"a":"1","b":2} becomes {a=1}.
        val stringValue = value as? String ?: return@mapNotNull null
        stringKey to stringValue
    }?.associate { it } ?: emptyMap() // 3. 过滤后合并为 Map
}
