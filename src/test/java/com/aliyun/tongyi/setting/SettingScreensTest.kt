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
import com.aliyun.tongyi.setting.debug.ForegroundService
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.view.CharacterActivity
import com.aliyun.tongyi.setting.view.FontSizeActivity
import com.aliyun.tongyi.setting.debug.PlayerState
import com.aliyun.tongyi.setting.debug.PlayingStateUpdate
import com.aliyun.tongyi.setting.debug.State
import com.aliyun.tongyi.setting.view.OtherSettingsActivity
import com.aliyun.tongyi.setting.view.PermissionManagerActivity
import com.aliyun.tongyi.setting.view.VoiceTimbreActivity
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.ShareKeysUtils
import android.app.Activity
import android.app.Notification
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.Intent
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
 * page's environment switch, its ANR probe and its audio collect screen, the crash page that the app's crash handler
 * opens; the older developer, font size and character pages that are opened by class name.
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

    /**
     * The developer page's foreground ANR button: its ordered broadcast reaches the receiver the page registered, which
     * starts the foreground service (and blocks); the service goes to the foreground with its notification.
     */
    @Test
    fun developerAnrButtonStartsTheForegroundService() {
        // A debug build, with developer mode turned on through the developer dialog.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.applicationInfo.flags = host.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        DeveloperUtil.showDeveloperDialog(host)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(com.aliyun.tongyi.setting.debug.DevelopModeActivity::class.java).setup().get()
        page.findViewById<View>(R.id.foreground_anr_test).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(page.application).nextStartedService
        assertEquals(ForegroundService::class.java.name, start.component!!.className)

        val service = Robolectric.buildService(ForegroundService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Foreground Service", shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        page.finish()
    }

    /** The older developer pages, opened by class name, show the developer layout; their header's back closes them. */
    @Test
    fun olderDeveloperPagesCloseFromTheirHeader() {
        for (kind in listOf(com.aliyun.tongyi.setting.view.DevelopModeActivity::class.java, com.aliyun.tongyi.mine.DevelopModeActivity::class.java)) {
            val page: Activity = Robolectric.buildActivity(kind).setup().get()
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.common_left_button).visibility)
            page.findViewById<View>(R.id.rl_left_button).performClick()
            assertTrue(kind.name, page.isFinishing)
        }
    }

    /** The older font size page starts both previews at the kept size and resizes both as the slider moves. */
    @Test
    fun olderFontSizePageResizesItsPreviews() {
        ShareKeysUtils.setFontSize(21)
        val page = Robolectric.buildActivity(FontSizeActivity::class.java).setup().get()
        fun sp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, page.resources.displayMetrics)
        val question = page.findViewById<TextView>(R.id.tv_question)
        val answer = page.findViewById<TextView>(R.id.tv_answer)
        assertEquals(sp(21f), question.textSize, 0.01f)
        page.findViewById<com.aliyun.tongyi.widget.font.FontResizeView>(R.id.font_size_view).listener!!.onSizeChange(17f)
        assertEquals(sp(17f), question.textSize, 0.01f)
        assertEquals(sp(17f), answer.textSize, 0.01f)
    }

    /** The older character page's voice row opens its voice page; the voice chosen there shows on the row. */
    @Test
    fun olderCharacterPageShowsTheVoiceChosenOnItsVoicePage() {
        val page = Robolectric.buildActivity(CharacterActivity::class.java).setup().get()
        page.findViewById<View>(R.id.voice_set).performClick()
        val voices = shadowOf(page).nextStartedActivityForResult
        assertEquals(VoiceTimbreActivity::class.java.name, voices.intent.component!!.className)
        val chosen = ConfigBean<TtsItemBean>().apply { code = "v2"; name = "知性女声" }
        shadowOf(page).receiveResult(voices.intent, Activity.RESULT_OK, Intent().putExtra("extra_tts_timbre", chosen))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("知性女声", page.findViewById<TextView>(R.id.voice_type).text.toString())
    }
}
