/*
 * Builds one tab per distinct id, sets the tabs up, then calls getMetaData.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult

internal fun NativeAiWriteMultiResultsVH.loadTitleTabUpdate(
    payload: List<AiWriteMultiResultPluginResult>,
    cardData: BaseCardData
) {
    if (payload.isNotEmpty()) {
        // Keeps each id's first entry so titles align with tabIds: ids a,b,a yield the titles of
        // entries one and two.
        val tabTitles = payload.distinctBy { it.id ?: "" }.map { it.title ?: "" }
        val tabIds = payload.map { it.id ?: "" }.distinct()
        setupTabs(cardData, tabIds, tabTitles)
        getMetaData(cardData)
    }
}
