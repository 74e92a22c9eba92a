package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

class FlatDictionaryLoadMoreBlock : BaseFlatDictionaryBlock() {

    var parent: FlatDictionaryBlockTitle? = null

    // The tags the block offers (the first one and the rest), and the name it shows.
    var firstTag = Tag()

    var secondTag: List<Tag> = emptyList()

    var name: String = ""

    class Tag {
        var name: String? = null
        var isSelected: Boolean = false
    }

    /**
     * Equal when both blocks have the same parent title, including both having none.
     */
    override fun equals(other: Any?): Boolean {
        // 通过parent是否相等来判断两个FlatDictionaryLoadMoreBlock是否相等
        if (other is FlatDictionaryLoadMoreBlock) {
            return other.parent == parent
        }
        return false
    }
}
