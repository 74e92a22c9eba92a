/*
 * Writes each multi-result entry into the card's payload params as JSON, then publishes the
 * rebuilt card map through ObservableDataStore.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.vh.fragments.ObservableDataStore
import com.aliyun.tongyi.kit.utils.GsonUtil

internal fun NativeAiWriteMultiResultsVH.loadContentUpdate(
    updateList: List<AiWriteMultiResultPluginResult>,
    cardData: BaseCardData
) {
    // An empty list changes nothing and skips the store update.
    if (updateList.isNotEmpty()) {
        val ids = updateList.map { it.id ?: "" }.distinct()
        if (ids.isNotEmpty()) {
            // Each result is stored as JSON under "<content prefix>_<tab id>", using its own id
            updateList.forEachIndexed { index, plugin ->
                val tabId = plugin.id ?: ""
                // Entries sharing an id overwrite one another, so the last one wins; a null id is
                // keyed as the prefix plus a bare underscore.
                cardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_CONTENT_PREFIX.type + "_" + tabId] =
                    GsonUtil.toJson(plugin)
            }
        }
        ObservableDataStore.updateCardData(aiWriteMap(cardData))
    }
}
