/*
 * Declares a block registered under the tag picture_search whose metadata is typed directly as
 * MDPictureSearch, with no wrapper class.
 */
package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import com.aliyun.tongyi.markwon.quark.iquark.MDPictureSearch
import io.noties.markwon.core.quark.QuarkMetaData

class QuarkPicSearchBlock(metaData: QuarkMetaData) :
    BaseQuarkBlock<MDPictureSearch>(tag, metaData, MDPictureSearch::class.java) {
    companion object {
        const val tag = "picture_search"
    }

}
