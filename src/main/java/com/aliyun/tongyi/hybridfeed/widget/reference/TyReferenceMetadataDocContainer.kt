/*
 * Holds the reference documents parsed from a message card and answers lookups by tag.
 * updateReference must run first: it clears the store and refills it from the doc list in the last
 * content's metadata, or, when that is absent or empty, from a JSON array in the card's reference
 * link payload param. getTyReferenceList then picks entries by batch-tag indices or returns all of
 * them for a sources tag, and in both cases drops entries whose isValid check fails.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceMetadataDoc
import com.aliyun.tongyi.kit.utils.TLogger

class TyReferenceMetadataDocContainer : TyReferenceBaseContainer() {

    private val tyReferenceListStore: MutableList<TyReferenceMetadataDoc> = mutableListOf()

    fun getTyReferenceList(): List<TyReferenceMetadataDoc> = this.tyReferenceListStore

    /**
     * Returns null for tags that are neither batch nor sources tags; otherwise it returns a list,
     * possibly empty, holding only entries for which isValid holds.
     */
    fun getTyReferenceList(tag: String): List<TyReferenceMetadataDoc>? {
        val targetList = when {
            isTyBatchReferenceTag(tag) -> {
                // "ty-batch-reference:0,2" yields indices 0 and 2, which are used directly as
                // 0-based positions. Out-of-range indices are dropped, and non-integer entries are
                // skipped.
                val startIndices = tag.substringAfter(TY_BATCH_REFERENCE_TAG_URL_PREFIX)
                val indexList = startIndices.split(",").mapNotNull { it.trim().toIntOrNull() }
                indexList.mapNotNull { tyReferenceListStore.getOrNull(it) }
            }

            tag.startsWith(KEY_REFERENCE_SOURCE_TAG) -> {
                tyReferenceListStore
            }

            else -> null
        }
        return targetList?.filter { it.isValid() }
    }

    // 更新 messsage 的 ty-reference 内容
    fun updateReference(data: BaseCardData) {
        // Clearing comes before parsing, so a failed or empty parse leaves the store empty instead
        // of holding the previous card's references.
        tyReferenceListStore.clear()
        val metaDataDocList = getMetadataDocList(data)
        val list = try {
            when {
                !metaDataDocList.isNullOrEmpty() -> {
                    metaDataDocList.toJavaList(TyReferenceMetadataDoc::class.java)
                }

                else -> {
                    val refLinkMetadata =
                        data.payloadParams[PayloadParamType.REF_LINKS_METADATA.type] as String?
                    val refLinkArray: JSONArray? = JSON.parseArray(refLinkMetadata)
                    if (refLinkArray.isNullOrEmpty()) {
                        null
                    } else {
                        refLinkArray.toJavaList(TyReferenceMetadataDoc::class.java)
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or conversion failure is logged and treated as having no references.
            TLogger.error(TAG, "updateReference error", e)
            null
        }
        list?.let {
            if (list.isNotEmpty()) {
                tyReferenceListStore.addAll(list)
            }
        }
    }

    companion object {

        private const val TAG = "TyReferenceMetadataDocContainer"

        const val KEY_META_DATA = "metadata"
        const val KEY_DOC_LIST = "ra_doc_list"
        const val KEY_REFERENCE_SOURCE_TAG = "ty-reference-sources"

        /**
         * Follows lastOrNullContent, then its metadata object, then ra_doc_list, and gives null as
         * soon as any step is missing.
         */
        fun getMetadataDocList(data: BaseCardData): JSONArray? {
            return data.lastOrNullContent()?.getJSONObject(KEY_META_DATA)
                ?.getJSONArray(KEY_DOC_LIST)
        }


    }

}
