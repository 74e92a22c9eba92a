/*
 * Marks the hint row shown when a lookup finds nothing. All instances are equal to each other, and
 * binding only defers to the base block.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import com.aliyun.tongyi.uikit.brv.BindingAdapter

/**
 * 未检索到结果时候提示
 */
class FlatDictionaryEmptyHintBlock : BaseFlatDictionaryBlock() {

    override fun equals(other: Any?): Boolean {
        return other is FlatDictionaryEmptyHintBlock
    }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        super.onBind(vh)
    }
}
