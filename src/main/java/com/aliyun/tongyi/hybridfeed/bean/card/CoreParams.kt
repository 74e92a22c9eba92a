/*
 * Holds a card's five identifying strings; equality and hashing compare all five fields.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import androidx.annotation.Keep

@Keep
data class CoreParams(
    val senderType: String,
    val contentType: String,
    val renderType: String,
    val contentId: String,
    val groupId: String,
) {
}
