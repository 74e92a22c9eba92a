/*
 * Card block for inline images, whose metadata content parses into a status and a list of image
 * entries with details of their source site.
 */
package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import io.noties.markwon.core.quark.QuarkMetaData

class QuarkImageInlineBlock(
    tag: String,
    metaData: QuarkMetaData?
) : BaseQuarkBlock<QuarkImageInlineBlock.ImageInlineBean>(
    tag, metaData, ImageInlineBean::class.java
) {
    data class ImageInlineBean(
        val status: String? = null,
        val list: List<ImageInlineItemBean>? = null
    )

    /**
     * Every field is an optional string, so sizes such as img_width arrive as text. Field names
     * mirror the JSON keys, hence the snake case.
     */
    data class ImageInlineItemBean(
        val img_thumbnail: String? = null,
        val img_width: String? = null,
        val web_url: String? = null,
        val img_url: String? = null,
        val img_height: String? = null,
        val title: String? = null,
        val web_name: String? = null,
        val web_icon_url: String? = null
    )

}
