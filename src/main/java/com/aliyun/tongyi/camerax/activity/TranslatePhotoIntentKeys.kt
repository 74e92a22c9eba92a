/*
 * Extra keys for TranslatePhotoActivity: the first two serve a fresh photo, the rest open an
 * existing session's translation.
 */
package com.aliyun.tongyi.camerax.activity

const val INTENT_KEY_ACTION_EXTRA_INFO = "action_extra_info"

const val INTENT_KEY_MEDIA_URI = "media_uri"

const val INTENT_KEY_IMAGE_URL = "imageUrl"

const val INTENT_KEY_SESSION_ID = "sessionId"

const val INTENT_KEY_MESSAGE_ID = "messageId"

const val INTENT_KEY_SOURCE_LANG = "sourceLanguage"

const val INTENT_KEY_TARGET_LANG = "targetLanguage"
