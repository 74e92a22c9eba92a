/*
 * Marks a divider row in the dictionary list. Every divider equals every other divider, so list
 * diffing treats any two as the same.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

/**
 * 分割线
 */
class FlatDictionaryDividerBlock : BaseFlatDictionaryBlock() {
    override fun equals(other: Any?): Boolean {
        return if (other is FlatDictionaryDividerBlock) {
            true
        } else {
            false
        }
    }
}
