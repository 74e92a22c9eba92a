/*
 * Defines a markdown block type for video content, handing the base class its tag, the raw
 * metadata and the MetaData class. The nested classes describe the block's fields, including
 * optional outlines that split the video into titled time ranges.
 */
package com.aliyun.tongyi.markwon.quark.block

import androidx.annotation.Keep
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData

class QuarkVideoBlock(metaData: QuarkMetaData) : BaseQuarkBlock<QuarkVideoBlock.MetaData>(
    tag, metaData, MetaData::class.java
) {

    /**
     * Keep stops shrinking from removing or renaming these fields, so their snake_case names stay
     * intact at runtime.
     */
    @Keep
    data class MetaData(
        var intro: String = "",
        var cover: String = "",
        var title: String = "",
        var url: String = "",
        var author: String = "",
        var avatar: String = "",
        var duration: String = "",
        var video_ratio: String = "",
        var cover_ratio: String = "",
        var zhidaye_id: String = "",
        var start_time: Int = 0,
        var ai_summary: AiSummary? = null,
    )

    /**
     * Null in MetaData when no summary is present; otherwise defaults to an empty outline list.
     */
    @Keep
    data class AiSummary(
        var outlines: List<Outline> = listOf(),
    )

    @Keep
    data class Outline(
        var begin_time: Int = 0,
        var end_time: Int = 0,
        var title: String = "",
        var content: String = "",
    )

    companion object {
        /**
         * Compile-time constant, so the constructor call above can use it before the companion is
         * initialized.
         */
        const val tag = "video_simple_analysis"
    }

}
