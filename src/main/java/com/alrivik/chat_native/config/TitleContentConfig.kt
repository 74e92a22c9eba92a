/*
 * Holds the display state for a title header: whether it is shown, its image and name, optional
 * topic and event ids, subscription and card flags, and a URL.
 */
package com.alrivik.chat_native.config

data class TitleContentConfig(
    var isShow: Boolean,
    val imgUrl: String?,
    val titleName: String?,
    val topicId: String? = null,
    val eventId: String? = null,
    val isSubscribed: Boolean = false,
    val isLastTrackCard: Boolean = true,
    var url: String? = null,
)
