package com.aliyun.tongyi.chatcard

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Builds the start of TYMediaMsgCheckActivity, which uploads a picked or captured media and hands
 * back its link (or output_err) to the activity that starts it, under the given request code.
 */
class MediaMsgChecker private constructor(context: Context) {

    private val intent = Intent(context, TYMediaMsgCheckActivity::class.java)

    /** The media to check: a content or file URI string and its mime type. */
    fun compress(uri: String, mimeType: String?): MediaMsgChecker {
        intent.putExtra(INTENT_KEY_MEDIA_URI, uri)
        intent.putExtra(INTENT_KEY_MEDIA_MIME_TYPE, mimeType)
        return this
    }

    /** The OSS source the upload is made for (e.g. "translate"). */
    fun ossSource(ossSource: String): MediaMsgChecker {
        intent.putExtra(INTENT_KEY_MEDIA_OSS_SOURCE, ossSource)
        return this
    }

    /** The chosen range of a video, in milliseconds. */
    fun crop(cropStart: Long, cropEnd: Long): MediaMsgChecker {
        intent.putExtra(INTENT_KEY_MEDIA_CROP_START, cropStart)
        intent.putExtra(INTENT_KEY_MEDIA_CROP_END, cropEnd)
        return this
    }

    fun go(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        fun of(context: Context): MediaMsgChecker = MediaMsgChecker(context)
    }
}
