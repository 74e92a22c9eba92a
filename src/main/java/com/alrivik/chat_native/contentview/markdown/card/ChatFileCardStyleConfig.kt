/*
 * Groups the big and small icon values with separate day and night colors.
 */
package com.alrivik.chat_native.contentview.markdown.card

data class ChatFileCardStyleConfig(
    val bigIcon: Int,
    val icon: Int,
    val color: Long,
    val nightColor: Long,
)
