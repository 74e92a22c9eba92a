/*
 * Holds the search result references of a card and resolves ty-reference tags to them by index.
 * Only static history cards are read, from the JSON string stored under the REF_LINKS_PLUGIN
 * payload key. Streaming cards leave the list empty.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * @Description:    引用数据容器
 */
class TyReferenceSearchResultContainer : TyReferenceBaseContainer() {

    val tyReferenceList = mutableListOf<TyReferenceSearchResult>()

    fun getTyReference(tag: String): TyReferenceSearchResult? {
        if (isTyReferenceTag(tag)) {
            val index = tag.substringAfter("ty-reference:").toInt()
            // An index past the end returns EMPTY_TY_REFERENCE, so null only means the tag did not
            // pass isTyReferenceTag.
            return tyReferenceList.getOrNull(index) ?: EMPTY_TY_REFERENCE
        }
        return null
    }

    fun updateReferenceList(data: BaseCardData) {
        tyReferenceList.clear()

        // A payload value that is not a String, or is not valid JSON, throws inside this try. The
        // error is logged, and the list stays empty after the clear above.
        val refList: List<TyReferenceSearchResult>? = try {
            if (data.isStatic) {
                // 处理历史数据消息
                JSON.parseArray(data.payloadParams[PayloadParamType.REF_LINKS_PLUGIN.type] as String?)?.takeIf { !it.isEmpty() }
                    ?.toJavaList(TyReferenceSearchResult::class.java)
            } else {
                // 暂时不处理流式
                null
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "updateReference error", e)
            null
        }
        // A null or empty result adds nothing, so lookups then fall back to the empty object.
        refList?.apply {
            if (this.isNotEmpty()) {
                tyReferenceList.addAll(this)
            }
        }
    }

    companion object {
        private const val TAG = "TyReferenceSearchResultContainer"

        /**
         * 空数据对象（用于在引用解析时替换数据结尾检查的失败的引用对象）
         */
        val EMPTY_TY_REFERENCE = TyReferenceSearchResult()
    }
}
