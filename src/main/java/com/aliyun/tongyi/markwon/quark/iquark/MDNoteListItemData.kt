/*
 * Holds one note list item as mutable, nullable properties that all default to null, so any value
 * never set stays null.
 */
package com.aliyun.tongyi.markwon.quark.iquark

import androidx.annotation.Keep

/**
 * Keeps R8 or ProGuard from removing or renaming this class and its members, so the snake_case
 * property names stay as written at runtime.
 */
@Keep
data class MDNoteListItemData(
    var zhidaye_id: String? = null,
    var cover_ratio: String? = null,
    var author: String? = null,
    var norm_url: String? = null,
    var video_ratio: String? = null,
    var avatar: String? = null,
    var title: String? = null,
    var url: String? = null,
    var cover: String? = null,
    var duration: String? = null,
    var intro: String? = null,
    var subtype: String? = null,
    var hide_avatar: Boolean? = null
)
