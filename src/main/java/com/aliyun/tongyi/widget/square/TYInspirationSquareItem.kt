/*
 * Holds one square entry's media, author, size, like and work fields, where only likeNum and
 * likeFlag can change after creation; the nested Type enum turns an integer code into a media
 * kind.
 */
package com.aliyun.tongyi.widget.square

/**
 * 灵感广场条目
 */
data class TYInspirationSquareItem(
    val type: Type,
    val cover: String,
    val url: String,
    val tag: List<String>,
    val authorIcon: String,
    val authorName: String,
    var likeNum: Int,
    val width: Int,
    val height: Int,
    val ratio: Float,
    val workId: String,
    val workUid: String,
    val workCode: String,
    val workDivision: String,
    val detailAddress: String,
    var likeFlag: Boolean,
    val makeActionAddress: String,
    val makeSameEnabled: Boolean,
    val workModule: String,
    val fromSource: String? = null
) {
    /**
     * Each constant carries the integer code that fromCode matches against.
     */
    enum class Type(val code: Int) {
        NONE(0),

        IMAGE(1),

        VIDEO(2);

        companion object {
            fun fromCode(code: Int): Type {
                // Returns the first constant with an equal code, so 2 gives VIDEO while 7 or -1
                // gives NONE instead of throwing.
                return values().firstOrNull { it.code == code } ?: NONE
            }
        }
    }
}
