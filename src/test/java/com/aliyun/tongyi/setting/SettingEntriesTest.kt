/*
 * Opens the settings pages and follows their rows and routes. Each click or navigation only
 * records an intent; opened takes the next recorded intent, checks its target class and builds
 * that activity from it. The speech and theme tests change app-wide settings: the theme test puts
 * the old mode back in finally, while the speech test leaves the switch as it set it.
 */
package com.aliyun.tongyi.setting

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.CharacterActivity
import com.aliyun.tongyi.assistant.SelectNewAssistantActivity
import com.aliyun.tongyi.assistant.VoiceTimbreActivity
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager
import com.aliyun.tongyi.setting.debug.DevelopModeActivity
import com.aliyun.tongyi.setting.view.CurrentSettingActivity
import com.aliyun.tongyi.setting.view.ThemeSettingActivity
import com.aliyun.tongyi.setting.view.VoicePlayActivity
import com.aliyun.tongyi.tts.TtsSettingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings page's entries: the helper, theme and developer rows; the spoken-answer and picture pages' routes. */
@RunWith(RobolectricTestRunner::class)
class SettingEntriesTest {

    /**
     * Builds the page from the started intent itself so its extras reach the new activity; it
     * fails if the next intent targets another class.
     */
    private fun <T : Activity> opened(from: Activity, page: Class<T>): T {
        val started = shadowOf(from).nextStartedActivity
        assertEquals(page.name, started.component!!.className)
        return Robolectric.buildActivity(page, started).setup().get()
    }

    @Test
    fun helperAndDeveloperRowsOpenTheirPages() {
        val settings = Robolectric.buildActivity(CurrentSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_character_set).performClick()
        // The helper row opens the new-assistant page, which stays open.
        assertFalse(opened(settings, SelectNewAssistantActivity::class.java).isFinishing)

        settings.findViewById<View>(R.id.developer_mode_ll).performClick()
        // The developer row opens its page even with developer mode off.
        val developer = opened(settings, DevelopModeActivity::class.java)
        // Developer mode is off here: its panel stays hidden.
        assertEquals(View.GONE, developer.findViewById<View>(R.id.scroll_view).visibility)
    }

    @Test
    fun speechPageShowsTheKeptSmartPlaySwitchAndKeepsItsChange() {
        // Saves the switch as on first, so the page must show the kept value; the click turns it
        // off and the change is stored at once.
        TtsSettingManager.setSmartPlaySwitch(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/settings/speech").navigation(host)
        val page = opened(host, VoicePlayActivity::class.java)
        val switch = page.findViewById<CompoundButton>(R.id.switch_tts)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(TtsSettingManager.getSmartPlaySwitch())
    }

    @Test
    fun themeRowOpensTheThemePageWhoseChoiceIsApplied() {
        val settings = Robolectric.buildActivity(CurrentSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_theme).performClick()
        val page = opened(settings, ThemeSettingActivity::class.java)
        // The current theme mode is kept and put back with applyTheme in finally, so later tests
        // start from it.
        val before = DarkThemeManager.curThemeMode
        try {
            page.findViewById<RadioButton>(R.id.rb_theme_dark).performClick()
            // The dark button sets DARK_MODE, and isDarkMode then agrees.
            assertEquals(DarkThemeManager.DARK_MODE, DarkThemeManager.curThemeMode)
            assertTrue(DarkThemeManager.isDarkMode())
            // Following the system, which is light here.
            page.findViewById<RadioButton>(R.id.rb_theme_default).performClick()
            assertFalse(DarkThemeManager.isDarkMode())
        } finally {
            DarkThemeManager.applyTheme(before, false)
        }
    }

    @Test
    fun pictureRouteOpensTheCharacterPageWhoseVoiceRowOpensTheVoices() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The picture route opens the character page, whose voice row starts the voices page.
        ARouter.getInstance().build("/app/settings/image").navigation(host)
        val page = opened(host, CharacterActivity::class.java)
        page.findViewById<View>(R.id.voice_set).performClick()
        assertEquals(VoiceTimbreActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Nothing was changed: back closes the page at once.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}
