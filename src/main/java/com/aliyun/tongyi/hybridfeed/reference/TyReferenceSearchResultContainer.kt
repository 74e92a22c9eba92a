/*
 * Holds the search-result references for one card and resolves "ty-reference:<n>" tags to them by
 * index, as the report container does. On each update the list is refilled from the card's payload
 * parameter under the REF_LINKS_PLUGIN key, read as a JSON array string. Only static cards supply
 * entries, and any parse error is logged and leaves the list empty.
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.kit.utils.TLogger

class TyReferenceSearchResultContainer : TyReferenceBaseContainer() {

    private val mutableTyReferenceList = mutableListOf<TyReferenceSearchResult>()
    val tyReferenceList: List<TyReferenceSearchResult> = mutableTyReferenceList

    /**
     * Null means the tag was rejected, and EMPTY_TY_REFERENCE means the index fell outside the
     * current list.
     */
    fun getTyReference(tag: String): TyReferenceSearchResult? {
        if (!isTyReferenceTag(tag)) return null
        val prefix = "ty-reference:"
        val pos = tag.substringAfter(prefix)
        val index = pos.toInt()
        return mutableTyReferenceList.getOrNull(index)?:EMPTY_TY_REFERENCE
    }

    fun updateReferenceList(data: BaseCardData) {
        mutableTyReferenceList.clear()
        val tyReferenceList: List<TyReferenceSearchResult>? = try {
            if (data.isStatic) {
                // A payload value that is not a String fails the cast and is caught below; an
                // empty array is turned into null by takeIf.
                JSON.parseArray(data.payloadParams[PayloadParamType.REF_LINKS_PLUGIN.type] as String?)?.takeIf { !it.isEmpty() }
                    ?.toJavaList(TyReferenceSearchResult::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "updateReference error", e)
            null
        }
        if(tyReferenceList.isNullOrEmpty()){
            return
        }
        mutableTyReferenceList += tyReferenceList
    }

    companion object {

        private const val TAG = "TyReferenceSearchResultContainer"

        val EMPTY_TY_REFERENCE = TyReferenceSearchResult()

    }


}
