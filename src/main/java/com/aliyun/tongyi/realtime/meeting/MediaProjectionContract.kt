package com.aliyun.tongyi.realtime.meeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.contract.ActivityResultContract
import com.aliyun.tongyi.kit.utils.MessageEvent

/**
 * Asks the user to let the app capture the screen's sound (the page's event that asked is the
 * input); the answer is the result code and data that MediaProjectionManager.getMediaProjection
 * takes, or null when the user declined.
 */
class MediaProjectionContract : ActivityResultContract<MessageEvent?, Pair<Int, Intent>?>() {

    override fun createIntent(context: Context, input: MessageEvent?): Intent {
        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        return manager.createScreenCaptureIntent()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent>? {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null
        }
        return Pair(resultCode, intent)
    }
}
