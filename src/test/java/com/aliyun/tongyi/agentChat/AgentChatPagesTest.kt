package com.aliyun.tongyi.agentChat

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.router.RouterUtils
import java.net.URI
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The agent pages: the agent chat that an agent item's link opens through the router, and the
 * agent manage page, which shows the agent the server describes and pins it.
 */
@RunWith(RobolectricTestRunner::class)
class AgentChatPagesTest {
    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The app's client reads the server setting once; take its port when an earlier test set it.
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

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** An agent item's page link (tongyi://page/agentChatCommon) opens the agent chat with the agent's id. */
    @Test
    fun agentLinkOpensAgentChat() {
        val app = RuntimeEnvironment.getApplication()
        RouterUtils.routerNavigator(app, "tongyi://page/agentChatCommon?agentId=agent-2")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TYAgentChatCommonActivity::class.java.name, started.component?.className)
        assertEquals("agent-2", started.getStringExtra("agentId"))

        val page = Robolectric.buildActivity(TYAgentChatCommonActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = page.supportFragmentManager.findFragmentById(R.id.fl_content)
        assertTrue(chat is TYAgentChatCommonFragment)
        assertTrue(chat!!.isResumed)
    }

    /** The manage page shows the agent that the server describes; its pin button pins it and says so. */
    @Test
    fun managePageShowsAndPinsAgent() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        TYAgentManageActivity.launch(host, "agent-2")
        val started: Intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(TYAgentManageActivity::class.java, started).setup().get()
        val name = page.findViewById<TextView>(R.id.agent_name)
        idleUntil { name.text.toString() == "科技助手" }
        assertEquals("科技助手", name.text.toString())
        val pin = page.findViewById<TextView>(R.id.top_but_txt)
        assertEquals(page.getString(R.string.agent_manage_top), pin.text.toString())

        page.findViewById<android.view.View>(R.id.agent_top_but).performClick()
        idleUntil { pin.text.toString() == page.getString(R.string.agent_manage_cancel_top) }
        assertEquals(page.getString(R.string.agent_manage_cancel_top), pin.text.toString())
    }
}
