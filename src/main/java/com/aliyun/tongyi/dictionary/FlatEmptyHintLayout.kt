package com.aliyun.tongyi.dictionary

import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryEmptyHintBlock

/**
 * Lambda: maps the flat dictionary empty hint block to the empty hint layout.
 */
internal object FlatEmptyHintLayout : Function2<FlatDictionaryEmptyHintBlock, Int, Int> {
    /**
     * Every empty hint block uses this one layout; the block and position are ignored.
     */
    override fun invoke(block: FlatDictionaryEmptyHintBlock, position: Int): Int =
        R.layout.layout_dictionary_empty_hint
}
