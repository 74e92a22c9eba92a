package com.aliyun.tongyi.agentChat.compass

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.alrivik.BrowserActivity
import com.alrivik.feature.webwindow.webview.WebViewWrapper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The compass agent chat: MSG_OPEN_QW_AGENT_CHAT_COMPASS_WINDOW, sent through the browser's
 * dispatcher with the agent's arguments, pushes its window over the page on the browser's stack; the window's
 * chat page loads the agent chat page in its compass web view, with the arguments as the page's
 * query; back takes the window off the stack.
 */
@RunWith(RobolectricTestRunner::class)
class AgentChatCompassWindowTest {

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }

    @Test
    fun messageOpensAgentChatWindowAndBackClosesIt() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The chat opens over the page the user is on.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/news")
        shadowOf(Looper.getMainLooper()).idle()
        val args = Bundle().apply {
            putString("agentId", "agent-1")
            putString("agentType", "ROLE_CHAT")
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_AGENT_CHAT_COMPASS_WINDOW, args)
        shadowOf(Looper.getMainLooper()).idle()

        val decor = browser.get().window.decorView
        val window = find(decor, QWAgentChatCompassWindow::class.java)!!
        assertSame(window, window.windowManager.currentWindow)
        val page = browser.get().supportFragmentManager.fragments.filterIsInstance<TYAgentChatCompassFragment>().single()
        assertEquals("agent-1", page.arguments?.getString("agentId"))
        val webView = find(window, WebViewWrapper::class.java)
        assertNotNull(webView)
        val url = shadowOf(webView!!.browserWebView).lastLoadedUrl
        assertTrue(url, url.contains("agent-chat") && url.contains("agentId=agent-1"))

        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find(browser.get().window.decorView, QWAgentChatCompassWindow::class.java))
        browser.pause().stop().destroy()
    }
}
