package com.aliyun.tongyi.desktop

import android.provider.Settings
import com.aliyun.tongyi.desktop.shortcut.core.DefaultExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What a desktop shortcut runs when the launcher refuses it. */
@RunWith(RobolectricTestRunner::class)
class ShortcutExecutorTest {

    /** The default executor opens the app's own page of the system settings. */
    @Test
    fun defaultExecutorOpensTheAppsSettingsPage() {
        val app = RuntimeEnvironment.getApplication()
        DefaultExecutor(app).executeSetting()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:${app.packageName}", opened.dataString)
    }
}
