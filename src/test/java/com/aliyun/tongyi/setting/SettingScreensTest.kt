package com.aliyun.tongyi.setting

import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.aliyun.tongyi.SplashActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.setting.debug.DebugAudioDataCollectActivity
import com.aliyun.tongyi.setting.debug.DevelopModeCrashPageActivity
import com.aliyun.tongyi.setting.debug.PlayerState
import com.aliyun.tongyi.setting.debug.PlayingStateUpdate
import com.aliyun.tongyi.setting.debug.State
import com.aliyun.tongyi.setting.view.OtherSettingsActivity
import com.aliyun.tongyi.setting.view.PermissionManagerActivity
import com.aliyun.tongyi.setting.view.VoiceTimbreActivity
import com.aliyun.tongyi.utils.DeveloperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The settings pages: the other-settings page and the permission page it opens, the developer
 * page's environment switch and its audio collect screen, the crash page that the app's crash handler opens.
 */
@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {

    @Test
    fun otherSettingsOpensThePermissionPageWithItsRows() {
        val settings = Robolectric.buildActivity(OtherSettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.authority_layout).performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(PermissionManagerActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(PermissionManagerActivity::class.java, started).setup().get()
        val rows = page.findViewById<android.view.ViewGroup>(R.id.ll_permission_row_container)
        // Microphone, camera and album.
        assertEquals(3, rows.childCount)
        // Voice gathering is on until the user turns it off.
        val gather = page.findViewById<android.widget.TextView>(R.id.tv_voice_chat_gather)
        assertEquals(page.getString(R.string.permission_tip_open), gather.text.toString())
        gather.performClick()
        assertEquals(page.getString(R.string.permission_tip_close), gather.text.toString())
    }

    @Test
    fun developerEnvironmentSwitchKeepsTheChosenEnvironment() {
        val settings = Robolectric.buildActivity(OtherSettingsActivity::class.java).setup().get()
        assertTrue(EnvModeUtils.isOnlineMode())
        DeveloperUtil.procEnv(settings)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(1)
        assertTrue(EnvModeUtils.isPrepareMode())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun audioCollectScreenReadsTheWavHeaderAndFollowsItsState() {
        val screen = Robolectric.buildActivity(DebugAudioDataCollectActivity::class.java).setup().get()
        assertFalse(screen.binding.download.isEnabled)
        screen.binding.editUrl.setText("http://127.0.0.1/a.wav")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.binding.download.isEnabled)
        // Nothing downloaded yet: nothing to play.
        assertFalse(screen.binding.tvPlay.isEnabled)

        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.putShort(22, 1).putInt(24, 48000).putShort(34, 16)
        assertEquals(Triple(48000, 1, 16), screen.parseWavHeader(header.array()))

        // The player's progress: 24000 frames at 48 kHz are half a second, with no track 0.
        val playing = PlayingStateUpdate(screen, 48000, 1000).invoke(State())
        assertEquals(0L, (playing.playerState as PlayerState.Playing).currentPosition)
        screen.updateState { playing }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("停止", screen.binding.tvPlay.text.toString())
        assertEquals("00:01", screen.binding.totalTime.text.toString())
    }

    @Test
    fun voicePageSwitchesBetweenItsOfficialAndOwnVoices() {
        val page = Robolectric.buildActivity(VoiceTimbreActivity::class.java).setup().get()
        val official = page.findViewById<View>(R.id.recyclerOfficial)
        val own = page.findViewById<View>(R.id.recyclerCustomize)
        assertEquals(View.VISIBLE, official.visibility)
        assertEquals(View.GONE, own.visibility)
        page.findViewById<View>(R.id.tvCustomize).performClick()
        assertEquals(View.GONE, official.visibility)
        assertEquals(View.VISIBLE, own.visibility)
    }

    @Test
    fun crashPageShowsTheSavedStackAndRestartsTheApp() {
        // The app's crash handler saves the stack this way before it opens the page.
        DevelopModeCrashPageActivity.saveCrashStack("java.lang.IllegalStateException: boom")
        val page = Robolectric.buildActivity(DevelopModeCrashPageActivity::class.java).setup().get()
        assertEquals("java.lang.IllegalStateException: boom", page.findViewById<TextView>(R.id.tv_stacktrace).text.toString())
        page.findViewById<View>(R.id.btn_restart).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }
}
