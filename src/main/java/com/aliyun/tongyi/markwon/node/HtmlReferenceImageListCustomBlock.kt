package com.aliyun.tongyi.markwon.node

import com.aliyun.tongyi.markwon.bean.ReferenceImageBean
import org.commonmark.ext.tongyi.list.AbsHtmlReferenceBlock

/**
 * A reference image list found in the answer's HTML; literal keeps the source text.
 */
class HtmlReferenceImageListCustomBlock(
    originLiteral: String
) : AbsHtmlReferenceBlock(originLiteral) {

    var imageList: List<ReferenceImageBean>? = null

    companion object {
        fun newInstance(originLiteral: String) = HtmlReferenceImageListCustomBlock(originLiteral)
    }
}
