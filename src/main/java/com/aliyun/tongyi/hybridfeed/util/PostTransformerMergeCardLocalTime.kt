/*
 * Callback that passes JSON content to the target card's onMessage, first copying the source
 * card's local create time into the content when that value is a String.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType

class PostTransformerMergeCardLocalTime(val card: BaseCardData, val target: BaseCardData?) : (JSONObject) -> Unit {
    override fun invoke(content: JSONObject) {
        // putIfAbsent keeps any local create time the content already holds, and a missing or
        // non-String value is not copied at all.
        if (card.payloadParams[PayloadParamType.LOCAL_CREATE_TIME.type] is String) {
            content.putIfAbsent(
                PayloadParamType.LOCAL_CREATE_TIME.type,
                card.payloadParams[PayloadParamType.LOCAL_CREATE_TIME.type] as String
            )
        }
        // Runs whether or not a time was copied, uses the source card's incremental flag rather
        // than the target's, and is skipped when target is null.
        target?.onMessage(content, card.incremental)
    }
}
