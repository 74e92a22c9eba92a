/*
 * Checks the realtime transcription route and service. The first test navigates the route from a
 * host activity, runs the recorded intent through Launcher and looks for the service's
 * notification; the second creates the service directly, sends an init message through its
 * Messenger and waits for the error code on a reply thread.
 */
package com.aliyun.tongyi.realtime

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.host.Launcher
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionActivity
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionFragment
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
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
        // Recording is granted before the page opens, so the permission is already held when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // navigation only records the intent on the host; Launcher.start then runs it, and its
        // first activity is the page.
        ARouter.getInstance().build("/app/realtimeMeeting").navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TYTranscriptionActivity::class.java.name, intent.component?.className)

        val page = Launcher().start(intent)[0] as TYTranscriptionActivity
        assertTrue(page.getPhaFragment() is TYTranscriptionFragment)
        val manager = app.getSystemService(NotificationManager::class.java)
        // The service posts its notification under NOTIFICATION_ID; finding it is how the test
        // sees the service came up.
        assertNotNull(shadowOf(manager).getNotification(TYTranscriptionService.NOTIFICATION_ID))
    }

    /** An init whose parameters carry no url is answered with 10002 (url missing), not a crash of the service's thread. */
    @Test
    fun initWithoutUrlIsAnsweredAsMissingParams() {
        // The service is created but never bound by the system; onBind is called directly to get
        // its binder.
        val service = Robolectric.buildService(TYTranscriptionService::class.java).create().get()
        val replies = LinkedBlockingQueue<Int>()
        // Replies arrive on their own HandlerThread so the test thread can block on the queue;
        // each reply's int "data" is queued.
        val replyThread = HandlerThread("replies").apply { start() }
        val init = Message.obtain(null, TYTranscriptionService.MSG_NUI_INIT)
        // initParams carries only task_id and message_id, with no url.
        init.data = Bundle().apply { putString("data", """{"type":"realtime-meeting","initParams":{"task_id":"t1","message_id":"m1"}}""") }
        init.replyTo = Messenger(Handler(replyThread.looper) { replies.add(it.data.getInt("data")); true })

        Messenger(service.onBind(Intent())).send(init)

        // poll waits up to 5 s and returns null on timeout, which fails the comparison with 10002.
        assertEquals(10002, replies.poll(5, TimeUnit.SECONDS))
        replyThread.quit()
    }
}
