/*
 * Serializable pair of an icon-font string and a drawable value, both nullable and defaulting to
 * empty.
 */
package com.aliyun.tongyi.personal.beans

import java.io.Serializable

data class EmojiIconBean(
    var iconFont: String? = "",
    var drawableValue: String? = "",
): Serializable
