/*
 * Holds a list of document references rebuilt from card data and answers tag lookups against it.
 * updateReference clears and refills the list, so lookups reflect only the latest update.
 * getTyReferenceList then picks entries by batch index or returns the whole list, and keeps only
 * the valid ones.
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 文档引用容器
 */
class TyReferenceMetadataDocContainer : TyReferenceBaseContainer() {

    companion object {
        private const val TAG = "TyReferenceMetadataDocContainer"

        private const val KEY_META_DATA = "metadata"
        private const val KEY_DOC_LIST = "ra_doc_list"

        fun getMetadataJSONArray(data: BaseCardData): JSONArray? {
            return data.getMetaData()?.getJSONArray(KEY_DOC_LIST)
        }
    }

    // 文档引用数据集合
    val tyReferenceList = mutableListOf<TyReferenceQuarkMedicine>()

    fun getTyReferenceList(tag: String): List<TyReferenceQuarkMedicine>? {
        val tagObj = if (isTyBatchReferenceTag(tag)) {
            // Indexes are used as given (0-based), so "ty-batch-reference:0,2" picks entries 0 and
            // 2. Out-of-range indexes are dropped. Non-numeric indexes are skipped.
            val indexes = tag.substringAfter(TY_BATCH_REFERENCE_TAG_URL_PREFIX)
                .split(",").mapNotNull { it.trim().toIntOrNull() }
            indexes.mapNotNull { tyReferenceList.getOrNull(it) }
        } else if (tag.startsWith("<ty-reference-sources")) {
            tyReferenceList
        } else {
            null
        } ?: return null
        // Invalid entries are dropped, so a tag that matches can still give an empty list.
        return ArrayList(tagObj).filter { it.isValid() }
    }

    /**
     * Clearing first means a later failure or an empty source leaves the list empty rather than
     * holding entries from the previous card.
     */
    fun updateReference(data: BaseCardData) {
        tyReferenceList.clear()

        val metaJSONArray = getMetadataJSONArray(data)
        try {
            // The ra_doc_list in the card metadata is preferred. The REF_LINKS_METADATA payload
            // string is parsed only when that list is missing or empty.
            val referenceInfoMap: List<TyReferenceQuarkMedicine>? = if (metaJSONArray.isNullOrEmpty()) {
                // 从payloadParams中读取REF_LINKS_METADATA
                val refLinkMetadata = data.payloadParams[PayloadParamType.REF_LINKS_METADATA.type] as String?
                JSON.parseArray(refLinkMetadata)?.toJavaList(TyReferenceQuarkMedicine::class.java)
            } else {
                metaJSONArray.toJavaList(TyReferenceQuarkMedicine::class.java)
            }
            if (referenceInfoMap.isNullOrEmpty()) {
                return
            }

            tyReferenceList.addAll(referenceInfoMap)

        } catch (e: Exception) {
            // Any parse or cast error is logged and swallowed, and the list stays empty.
            TLogger.error(TAG, "updateReference error", e)
        }
    }
}
