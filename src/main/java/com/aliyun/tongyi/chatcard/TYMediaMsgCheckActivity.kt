package com.aliyun.tongyi.chatcard

/**
 * Extra keys shared by sender and receiver. Both sides must use these constants, and changing a
 * value breaks intents between them.
 */
const val INTENT_KEY_MEDIA_URL: String = "media_url"
const val INTENT_KEY_MEDIA_THUMB_URL: String = "media_thumb_url"
const val INTENT_KEY_MEDIA_URI: String = "media_uri"
const val INTENT_KEY_MEDIA_ORIGIN_URI: String = "media_origin_uri"
const val INTENT_KEY_MEDIA_CROP_START: String = "media_crop_start"
const val INTENT_KEY_MEDIA_CROP_END: String = "media_crop_end"
const val INTENT_KEY_MEDIA_MIME_TYPE: String = "media_mime_type"
const val INTENT_KEY_MEDIA_OSS_SOURCE: String = "media_oss_source"
