/*
 * Models one picture search result: a title, lists of same and similar image items, and an
 * intent_cls string that isSameList reads.
 */
package com.aliyun.tongyi.markwon.quark.iquark

import androidx.annotation.Keep

@Keep
data class MDPictureSearch(
    val title: String? = "",
    val same_image_list: List<MDPictureSearchItem>? = emptyList(),
    val similar_image_list: List<MDPictureSearchItem>? = emptyList(),
    val intent_cls: String? = "",
) {
    fun isSameList(): Boolean {
        // True for any intent_cls except the text "32", which matches INTENT_CLS_SIMILAR; null and
        // the empty default also give true, e.g. "33" gives true.
        return intent_cls != "32"
    }

    companion object {
        //获取相似图片的intent_cls值
        const val INTENT_CLS_SIMILAR = 32

        //获取相同图片的intent_cls值
        const val INTENT_CLS_SAME = 33

        //获取相同图片的intent_cls值
        const val INTENT_CLS_SAME_SOURCE = 34

        //获取相同图片的intent_cls值
        const val INTENT_CLS_SAME_HD = 35

        const val INTENT_CLS_SAME_OTHER = 36
    }
}
