package com.aliyun.tongyi.realtime

import android.Manifest
import android.app.NotificationManager
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.host.Launcher
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionActivity
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionFragment
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The realtime transcription page that the route /app/realtimeMeeting opens. */
@RunWith(RobolectricTestRunner::class)
class TranscriptionPageTest {

    /** The route opens the page with its transcription fragment, and the page binds the transcription service. */
    @Test
    fun realtimeMeetingRouteOpensThePageAndBindsItsService() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ARouter.getInstance().build("/app/realtimeMeeting").navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TYTranscriptionActivity::class.java.name, intent.component?.className)

        val page = Launcher().start(intent)[0] as TYTranscriptionActivity
        assertTrue(page.getPhaFragment() is TYTranscriptionFragment)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(manager).getNotification(TYTranscriptionService.NOTIFICATION_ID))
    }
}
