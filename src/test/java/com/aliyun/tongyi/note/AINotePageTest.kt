/*
 * Opens the AI note page the way the input bar does. The host activity's input view is given a
 * tool button carrying the AI_NOTE code, and the intent it starts is read from the host's shadow.
 * That same intent then builds the note page, whose header title and WebView's last loaded address
 * are checked.
 */
package com.aliyun.tongyi.note

import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.old.DoSameActivity
import com.aliyun.tongyi.router.RouterH5Utils
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The input bar's AI note entry opens the note page: its title over the user's notes page. */
@RunWith(RobolectricTestRunner::class)
class AINotePageTest {

    @Test
    fun inputBarsNoteEntryOpensTheNotesPage() {
        val host = Robolectric.buildActivity(DoSameActivity::class.java).setup().get()
        // Only the button's code is set, and the code is what selects the note entry.
        host.findViewById<TYInputViewV2>(R.id.inputDoSame).showToolBarPlugin(InputFunButton().apply { code = InputViewNavBarEnum.AI_NOTE.code })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(AINoteActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(AINoteActivity::class.java, started).setup().get()
        assertEquals("AI笔记", page.findViewById<TextView>(R.id.common_header_title).text.toString())
        // The page should load the address that RouterH5Utils gives for notes.
        assertEquals(RouterH5Utils.getNoteUrl(), shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Finishing closes the page once the checks are done.
        page.finish()
    }
}
