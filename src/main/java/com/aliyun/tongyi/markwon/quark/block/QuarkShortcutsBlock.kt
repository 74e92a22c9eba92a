/*
 * Declares the "shortcuts" Quark block, whose JSON-mapped MetaData holds resource results,
 * shortcut entries and an image card string, handed with its tag to BaseQuarkBlock.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData

class QuarkShortcutsBlock(metaData: QuarkMetaData) :
    BaseQuarkBlock<QuarkShortcutsBlock.MetaData>(tag, metaData, MetaData::class.java) {

    companion object {
        /**
         * Kept in the companion so the superclass constructor call can use it before any instance
         * exists.
         */
        const val tag: String = "shortcuts"
    }

    @Keep
    data class MetaData(
        var resource_infos: List<ResourceInfo> = emptyList(),
        var shortcut_list: List<ResultContent> = emptyList(),
        var imageCard: String = ""
    ) {
        // "content" field of the imageCard JSON, or "" when it can't be read
        val imageUrl: String
            get() {
                // Any exception while parsing imageCard or reading the field falls through to the
                // empty string below.
                try {
                    return JSON.parseObject(imageCard).getString("content")
                } catch (ignored: Exception) {
                }
                return ""
            }
    }

    @Keep
    data class ResourceInfo(var results: List<Result> = emptyList())

    @Keep
    data class Result(
        var result: String = "",
        var type: String = "",
    )

    @Keep
    data class ResultContent(
        var text: String = "",
        var type: String = "",
        var name: String = "",
        var scene: String = "",
    )
}
