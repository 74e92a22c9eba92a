/*
 * Callback that feeds JSON content into an existing deep research card through onMessage, taking
 * the incremental flag from the separate item card.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DeepResearchCardData

class PostTransformerMergeDeepResearch(val lastCardData: DeepResearchCardData, val item: BaseCardData) :
    (JSONObject) -> Unit {
    override fun invoke(content: JSONObject) {
        lastCardData.onMessage(content, item.incremental)
    }
}
