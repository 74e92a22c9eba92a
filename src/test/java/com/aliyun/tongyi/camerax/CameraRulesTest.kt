package com.aliyun.tongyi.camerax

import android.app.Activity
import android.app.Application
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_CROP_END
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_CROP_START
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_MIME_TYPE
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_OSS_SOURCE
import com.aliyun.tongyi.chatcard.INTENT_KEY_MEDIA_URI
import com.aliyun.tongyi.chatcard.MediaMsgChecker
import com.aliyun.tongyi.chatcard.TYMediaMsgCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The camera part's rules: the media check a captured picture goes through, and the SPM source of a camera entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraRulesTest {

    @Test
    fun mediaCheckCarriesTheMediaAndRefusesOneWithoutMimeType() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaMsgChecker.of(host)
            .compress("content://media/1", "image/jpeg")
            .ossSource("translate")
            .crop(1000L, 4000L)
            .go(host, 70)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(70, started.requestCode)
        assertEquals(TYMediaMsgCheckActivity::class.java.name, started.intent.component?.className)
        assertEquals("content://media/1", started.intent.getStringExtra(INTENT_KEY_MEDIA_URI))
        assertEquals("image/jpeg", started.intent.getStringExtra(INTENT_KEY_MEDIA_MIME_TYPE))
        assertEquals("translate", started.intent.getStringExtra(INTENT_KEY_MEDIA_OSS_SOURCE))
        assertEquals(1000L, started.intent.getLongExtra(INTENT_KEY_MEDIA_CROP_START, -1))
        assertEquals(4000L, started.intent.getLongExtra(INTENT_KEY_MEDIA_CROP_END, -1))

        // Without a mime type nothing is uploaded: the check ends at once with the reason.
        val intent = started.intent
        intent.removeExtra(INTENT_KEY_MEDIA_MIME_TYPE)
        val check = Robolectric.buildActivity(TYMediaMsgCheckActivity::class.java, intent).create().get()
        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).resultCode)
        assertFalse(shadowOf(check).resultIntent.getStringExtra("output_err").isNullOrEmpty())
    }

    @Test
    fun cameraSourceFollowsWhereTheCameraWasOpened() {
        assertEquals("box_camera", CameraSpmUtil.getCameraSourceByFunctionInfo("fastFunction", "camera"))
        assertEquals("box_cap", CameraSpmUtil.getCameraSourceByFunctionInfo("topToolBar", "image"))
        assertEquals("add_camera", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "camera"))
        assertEquals("add_album", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "image"))
        // In the second menu an unknown function has no source; anywhere else it is "other".
        assertEquals("", CameraSpmUtil.getCameraSourceByFunctionInfo("secondMenu", "file"))
        assertEquals("other", CameraSpmUtil.getCameraSourceByFunctionInfo(null, "camera"))
    }
}
