/*
 * Callback that passes JSON content to the target card's onClosed along with the current
 * wall-clock time in milliseconds, and does nothing when the target is null.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

class PostTransformerMergeCardClosed(val target: BaseCardData?) : (JSONObject) -> Unit {
    override fun invoke(content: JSONObject) {
        target?.onClosed(content, System.currentTimeMillis())
    }
}
