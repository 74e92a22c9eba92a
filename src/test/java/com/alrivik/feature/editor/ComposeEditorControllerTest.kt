package com.alrivik.feature.editor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alrivik.BrowserActivity
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.feature.editor.drs.DrsEditorPage
import com.alrivik.feature.editor.main.ComposeEditorWindow
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The AI editor (DRS input): MSG_SHOW_COMPOSE_EDITOR_PAGE builds the editor over the browser's
 * window stack, over the page shown, with the config's hint; typed text reaches the editor's
 * context and enables the confirm button, and confirming closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeEditorControllerTest {

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun editorOpensTakesTextAndClosesOnConfirm() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The editor opens over the page the user is on.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/news")
        shadowOf(Looper.getMainLooper()).idle()
        val config = ComposeEditorConfig().apply { hint = "输入你的问题" }
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SHOW_COMPOSE_EDITOR_PAGE, config)
        shadowOf(Looper.getMainLooper()).idle()

        val window = find(browser.get().window.decorView, ComposeEditorWindow::class.java)!!
        assertTrue(window.isShown)
        val page = window.page as DrsEditorPage
        val ability = page.editor.inputBarAbility
        assertEquals("输入你的问题", ability.hint)
        // The toolbar's confirm icon: the editor's last image view (the input bar's clear icon comes first).
        val confirm = images(page.editor.view).last()
        assertFalse(confirm.isEnabled)

        ability.updateInputText("明天天气")
        assertEquals("明天天气", page.editor.editorContext.inputText)
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find(browser.get().window.decorView, ComposeEditorWindow::class.java))
        browser.pause().stop().destroy()
    }
}
