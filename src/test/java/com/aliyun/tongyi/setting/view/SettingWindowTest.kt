/*
 * Drives the browser activity through its message dispatcher: it loads a page, sends the
 * open-settings message, then finds the settings window in the view tree and checks its rows, its
 * avatar click and its back button. The main looper is idled after each step so posted work runs
 * before the next check.
 */
package com.aliyun.tongyi.setting.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.personal.PersonalInfoEditActivity
import com.alrivik.BrowserActivity
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The browser side's settings window: MSG_OPEN_QW_SETTING_WINDOW (the personal centre's settings
 * entry) pushes it on the browser's window stack with its rows; its avatar row opens the profile editor, its back
 * button takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class SettingWindowTest {

    /**
     * Depth-first search that tests the view before its children and returns the first instance of
     * type, subclasses included, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                // The let returns from find as soon as any child's subtree yields a match.
                find(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    @Test
    fun messageOpensSettingWindowWithItsRowsAndBackClosesIt() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings open over the page the user is on.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/news")
        shadowOf(Looper.getMainLooper()).idle()
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_SETTING_WINDOW, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The !! fails the test here if the message never attached the window.
        val window = find(browser.get().window.decorView, QWSettingWindow::class.java)!!
        // assertSame checks that the window is the one the window manager reports as current,
        // which is more than being present.
        assertSame(window, window.windowManager.currentWindow)
        val page = window.settingView
        for (row in intArrayOf(R.id.ll_character_set, R.id.ll_sound, R.id.ll_theme, R.id.account_layout, R.id.sign_out)) {
            // isShown holds only if the row and every ancestor are visible.
            assertTrue(page.findViewById<View>(row).isShown)
        }
        assertEquals(browser.get().getString(R.string.qw_setting_sound), page.findViewById<TextView>(R.id.tv_sound).text.toString())
        assertEquals(browser.get().getString(R.string.setting_follow_system), page.findViewById<TextView>(R.id.tv_theme_color).text.toString())

        // Its avatar row opens the profile editor (route /app/userInfoEditor).
        page.findViewById<View>(R.id.layout_avatar).performClick()
        // nextStartedActivity takes the intent off the queue, so it reports the activity started
        // by the avatar click.
        assertEquals(PersonalInfoEditActivity::class.java.name, shadowOf(browser.get()).nextStartedActivity.component!!.className)

        page.findViewById<View>(R.id.iv_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After back and an idle, no QWSettingWindow remains in the decor view.
        assertNull(find(browser.get().window.decorView, QWSettingWindow::class.java))
        // Runs the activity through the rest of its lifecycle before the test ends.
        browser.pause().stop().destroy()
    }
}
