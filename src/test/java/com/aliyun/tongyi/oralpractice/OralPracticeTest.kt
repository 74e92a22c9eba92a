package com.aliyun.tongyi.oralpractice

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat2.AudioPlayer
import java.net.URI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/** The spoken English practice that the route /app/oralPractice opens, and its Chinese-to-English panel. */
@RunWith(RobolectricTestRunner::class)
class OralPracticeTest {

    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val url = System.getProperty("tongyi.server.url")
            server = AppStandInServer(if (url == null) 0 else URI.create(url).port)
            System.setProperty("tongyi.server.url", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @After
    fun signOut() {
        AppEnvModeUtils.setLoginState(null)
    }

    @Test
    fun routeOpensThePracticeAndItsTranslatePanelComesAndGoes() {
        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/oralPractice").withString("agentId", "agent-oral-1").navigation(from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(OralPracticeActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(OralPracticeActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isFinishing)
        assertTrue(page.findViewById<View>(R.id.cl_toolbar).isShown)
        assertTrue(page.findViewById<TextView>(R.id.tv_tips).text.isNotEmpty())

        // The panel opens (its speech translation then connects; no such server is here, so a
        // failed connection would close it again, which back does first).
        page.findViewById<View>(R.id.ll_chinese_to_english).performClick()
        page.supportFragmentManager.executePendingTransactions()
        val panel = page.supportFragmentManager.findFragmentById(R.id.fl_translate_container)
        assertTrue(panel is OralPracticeTranslateFragment)
        assertTrue(panel!!.requireView().findViewById<View>(R.id.ll_translate_action).isShown)

        // Back closes the panel first; the practice stays open. The system's back key reaches the
        // activity's onBackPressed (the app does not opt in to the back-dispatcher callbacks);
        // the dispatcher's own fallback would skip that override.
        @Suppress("DEPRECATION") page.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(page.supportFragmentManager.findFragmentById(R.id.fl_translate_container))
        assertFalse(page.isFinishing)

        // The page's exit releases its voice controller. Its player thread polls with
        // SystemClock.sleep until then, which moves the fake clock under the tests that follow.
        page.exit("test")
        shadowOf(Looper.getMainLooper()).idle()
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline && Thread.getAllStackTraces().keys.any { thread ->
                thread.stackTrace.any { it.className.startsWith(AudioPlayer::class.java.name) } }) {
            Thread.sleep(20)
        }
    }
}
