/*
 * Represents a Markdown block keyed "three_in_one_image" whose metadata the base class types as
 * MDPictureSearch; it adds only the matching tag constant.
 */
package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import com.aliyun.tongyi.markwon.quark.iquark.MDPictureSearch

import io.noties.markwon.core.quark.QuarkMetaData

class QuarkThreeInOneBlock(metaData: QuarkMetaData)
    : BaseQuarkBlock<MDPictureSearch>("three_in_one_image", metaData, MDPictureSearch::class.java) {
    companion object {
        const val tag = "three_in_one_image"
    }
}
