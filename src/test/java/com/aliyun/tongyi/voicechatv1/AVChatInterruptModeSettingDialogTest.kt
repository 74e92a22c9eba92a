package com.aliyun.tongyi.voicechatv1

import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.AppStandInServer
import java.net.URI

/**
 * The voice and video chat's interrupt mode sheet: it opens on the call's current mode, hands each
 * change to its page, and its close button dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
class AVChatInterruptModeSettingDialogTest {

    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The change is also sent to the server; the app's client reads the setting once.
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

    @Test
    fun showsTheCurrentModeAndReportsTheUsersChoice() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val picked = mutableListOf<Boolean>()
        val dialog = AVChatInterruptModeSettingDialog.show(
            AVChatInterruptModeSettingDialogParam(activity, true) { picked.add(it) }
        ).getOrThrow()
        ShadowLooper.idleMainLooper()

        val switch = dialog.requireView().findViewById<Switch>(R.id.switch_icon)
        assertTrue(switch.isChecked)
        assertTrue(picked.isEmpty())

        switch.performClick()
        assertEquals(listOf(false), picked)

        dialog.requireView().findViewById<android.view.View>(R.id.close_icon).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }
}
