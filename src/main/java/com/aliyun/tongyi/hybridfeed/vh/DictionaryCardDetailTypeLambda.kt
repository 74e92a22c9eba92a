/*
 * Layout selector for dictionary header blocks that always returns the card detail layout.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryCardHeaderBlock

object DictionaryCardDetailTypeLambda : (FlatDictionaryCardHeaderBlock, Int) -> Int {

    /**
     * Model and position are ignored, so every header block gets the same layout.
     */
    override fun invoke(model: FlatDictionaryCardHeaderBlock, position: Int): Int {
        return R.layout.layout_dictionary_card_detail
    }
}
