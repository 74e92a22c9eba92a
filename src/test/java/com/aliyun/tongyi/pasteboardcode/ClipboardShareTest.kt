package com.aliyun.tongyi.pasteboardcode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.midware.iproviders.IShareHandler
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.AppContext
import org.robolectric.RuntimeEnvironment
import com.aliyun.tongyi.test.TestRenderActivity
import com.aliyun.tongyi.widget.dialog.TYGeneralShareCommonDialog
import java.net.URI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The clipboard's share codes: a share password copied in another app opens the shared helper's
 * dialog when the app comes to the front, and a page's share request (the share pop provider)
 * opens the same dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardShareTest {
    companion object {
        private const val SHARE_ID = "123e4567-e89b-12d3-a456-426614174000"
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

    /**
     * What Android does at the app's start and the app after its privacy consent: the start-up
     * library's provider makes kit.AppContext (the current activity), and the router is set up.
     */
    @Before
    fun startAsAndroidDoes() {
        val app = RuntimeEnvironment.getApplication()
        AppContext().create(app)
        ARouter.init(app)
    }

    private fun awaitDialog(page: FragmentActivity, tag: String): TYGeneralShareCommonDialog {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
            val dialog = page.supportFragmentManager.findFragmentByTag(tag)
            if (dialog is TYGeneralShareCommonDialog && dialog.view != null) {
                return dialog
            }
            Thread.sleep(50)
        }
        throw AssertionError("no dialog $tag")
    }

    /** No entrance page for the copied text, so its share password opens the helper's dialog. */
    @Test
    fun copiedSharePasswordOpensTheSharedHelpersDialog() {
        val page = Robolectric.buildActivity(TestRenderActivity::class.java).setup().get()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "快来看看我的助手 $SHARE_ID"))

        ClipBoardCodeChecker.tryWhenAnyWhereActive(page)

        val dialog = awaitDialog(page, "sharePassword_dialog")
        assertEquals("助手 123e4567", dialog.requireView().findViewById<TextView>(R.id.tv_avatar_title).text.toString())
        assertEquals("设为我的助手", dialog.requireView().findViewById<TextView>(R.id.btn_bottom).text.toString())
        // The share password is taken off the clipboard, so it opens its dialog once.
        assertEquals(false, clipboard.hasPrimaryClip() && clipboard.primaryClip!!.getItemAt(0).text.contains(SHARE_ID))
    }

    /** A page asks the router's share pop provider for the dialog of a share id. */
    @Test
    fun sharePopProviderOpensTheDialogOfTheShareId() {
        val page = Robolectric.buildActivity(TestRenderActivity::class.java).setup().get()
        val handler = ARouter.getInstance().navigation(IShareHandler::class.java)
        assertNotNull(handler)

        handler!!.shareAgent(SHARE_ID, page)

        val dialog = awaitDialog(page, "sharePassword_dialog")
        assertEquals("助手分享", dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
