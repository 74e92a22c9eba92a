/*
 * Holds the search report references of a Deep Research card and resolves ty-reference tags to
 * them. updateReferenceList replaces the list from the card body's current step reference.
 * getTyReference then reads that list by the index written after "ty-reference:".
 */
package com.aliyun.tongyi.hybridfeed.widget.reference

import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.widget.reference.bean.TyReferenceSearchReport

/**
 * @Description:    Deep Research引用数据容器
 */
class TyReferenceSearchReportContainer : TyReferenceBaseContainer() {

    val tyReferenceList = mutableListOf<TyReferenceSearchReport>()

    fun getTyReference(tag: String): TyReferenceSearchReport? {
        if (isTyReferenceTag(tag)) {
            val index = tag.substringAfter("ty-reference:").toInt()
            // For "ty-reference:4" with three stored items, getOrNull misses and the shared empty
            // object is returned. A tag that fails isTyReferenceTag gives null instead.
            return tyReferenceList.getOrNull(index) ?: EMPTY_TY_REFERENCE
        }
        return null
    }

    fun updateReferenceList(cardBodyData: CardBodyData?) {
        // Cleared first, so a card without references leaves none from the previous card.
        tyReferenceList.clear()
        cardBodyData?.getTyReferenceList()?.apply {
            if (this.isNotEmpty()) {
                tyReferenceList.addAll(this)
            }
        }
    }

    companion object {
        /**
         * 空数据对象（用于在引用解析时替换数据结尾检查的失败的引用对象）
         */
        val EMPTY_TY_REFERENCE = TyReferenceSearchReport()


        /**
         * 获取插件卡片中真实引用列表
         */
        fun CardBodyData.getTyReferenceList(): List<TyReferenceSearchReport>? {
            // Every branch ends in a list. Callers get an empty list, not null, when the step
            // reference is missing, is not a plugin card, has another plugin code, or has an empty
            // content or pluginResult.
            return this.currentStepReference?.let { cardData ->
                // 仅获取搜索报告的数据
                if (cardData.getString("contentType") == ContentType.PLUGIN.type) {
                    if (cardData.getString("pluginCode") == "search_report") {
                        val content = cardData.getJSONObject("content")?.takeIf { !it.isEmpty() }
                        val pluginResult = content?.getJSONArray("pluginResult")?.takeIf { !it.isEmpty() }
                        pluginResult?.toJavaList(TyReferenceSearchReport::class.java) ?: emptyList()
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }
            } ?: emptyList()

        }
    }
}
