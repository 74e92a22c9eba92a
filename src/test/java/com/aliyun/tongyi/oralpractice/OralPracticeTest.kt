package com.aliyun.tongyi.oralpractice

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.VoiceCallPagesTest
import com.aliyun.tongyi.utils.AppEnvModeUtils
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

        // The page's exit releases its voice controller (and its player thread).
        page.exit("test")
        VoiceCallPagesTest.waitForPlayerToStop()
    }

    /**
     * The practice's call connects its configuration, then its join fails at the RTC engine's
     * stand-in (no media server here): the page leaves 连接中… for its network error, its controls
     * stand on the screen, and closing it (confirmed) ends the call.
     */
    @Test
    fun practiceCallShowsItsControlsAndEndsAtTheFailedJoin() {
        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/oralPractice").withString("agentId", "agent-oral-2").navigation(from)
        val page = Robolectric.buildActivity(OralPracticeActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val tips = page.findViewById<TextView>(R.id.tv_tips)
        val failed = page.getString(R.string.oral_practice_network_error)
        VoiceCallPagesTest.waitFor { tips.text.toString() == failed }
        VoiceCallPagesTest.assertOnScreen(page, R.id.iv_close, R.id.tv_tips, R.id.iv_mute, R.id.ll_change_topic,
            R.id.ll_chinese_to_english, R.id.iv_translate)

        page.findViewById<View>(R.id.iv_close).performClick()
        page.supportFragmentManager.executePendingTransactions()
        val dialog = page.supportFragmentManager.findFragmentByTag("oralPracticeCloseDialog") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.tv_btn_confirm).performClick()
        assertTrue(page.isFinishing)
        VoiceCallPagesTest.waitForPlayerToStop()
    }
}
