/*
 * Declares a Quark block whose payload type is ImageTextListBean, passing the tag, the nullable
 * metadata and that bean class to BaseQuarkBlock. The bean holds a subtype plus a list of
 * image-text items.
 */
package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock

import io.noties.markwon.core.quark.QuarkMetaData

class QuarkImageTextListBlock(tag: String, metaData: QuarkMetaData?) :
    BaseQuarkBlock<QuarkImageTextListBlock.ImageTextListBean>(
        tag,
        metaData,
        QuarkImageTextListBlock.ImageTextListBean::class.java
    ) {

    data class ImageTextListBean(
        val subtype: String? = null,
        val list: List<ImageTextListItemBean>? = null,
    )

    /**
     * Every field is a nullable String defaulting to null, so image_width and image_height come as
     * text, not numbers.
     */
    data class ImageTextListItemBean(
        val title: String? = null,
        val image_url: String? = null,
        val description: String? = null,
        val image_width: String? = null,
        val image_height: String? = null,
        val source: String? = null,
    )
}
