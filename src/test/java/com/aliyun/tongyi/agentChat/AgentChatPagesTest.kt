package com.aliyun.tongyi.agentChat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.conversation.service.ConversationService
import com.aliyun.tongyi.discovery.AgentActivity
import com.aliyun.tongyi.discovery.AgentFragment
import com.aliyun.tongyi.host.Launcher
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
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
import org.robolectric.shadows.ShadowDialog
import standin.server.AppStandInServer

/**
 * The agent pages: the agent chat that an agent's 使用 opens, where a typed question is answered,
 * and the agent manage page, which shows the agent the server describes and pins it.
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

    private fun idleUntil(times: Int = 100, done: () -> Boolean) {
        repeat(times) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.contains(text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * 使用 on an agent of the agents page opens the agent's chat under its name; a question typed
     * there is sent, and the server's answer, streamed, shows under it in the chat's list.
     */
    @Test
    fun useOpensAgentChatWhereTypedQuestionIsAnswered() {
        val launcher = Launcher()
        val agents = launcher.start(Launcher.intentFor(AgentActivity::class.java.name)).last() as AgentActivity
        fun firstAgent() = agents.supportFragmentManager.fragments.filterIsInstance<AgentFragment>()
            .firstOrNull { it.arguments == null }?.view?.findViewById<RecyclerView>(R.id.rvAgent)
            ?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvName)
        idleUntil { firstAgent()?.text?.toString() == "热点助手" }
        (firstAgent()!!.parent.parent as View).findViewById<View>(R.id.tvUse).performClick()

        val chat = launcher.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).last()
        assertTrue(chat is TYAgentChatCommonActivity)
        val title = chat.findViewById<TextView>(R.id.tv_title)
        idleUntil { title.text.toString() == "热点助手" }
        assertEquals("热点助手", title.text.toString())
        // The page has fetched the agent's recent sessions (its entry overlay is gone) before the
        // question is typed, so a late answer to that fetch can't switch the page back to its cards.
        idleUntil { chat.findViewById<View>(R.id.ace_enter).visibility == View.GONE }

        val input = chat.findViewById<TYInputViewV2>(R.id.iv_chat_input)
        // The input starts on its hint, which a tap turns into the field.
        input.findViewById<View>(R.id.tvHint).performClick()
        input.getEditView().setText("你好，介绍一下你自己")
        input.findViewById<View>(R.id.btnSend).performClick()
        val list = chat.findViewById<View>(R.id.fl_chat_container)
        idleUntil(400) { shows(list, "第 1 个问题") }
        assertEquals(View.VISIBLE, list.visibility)
        assertTrue(shows(list, "你好，介绍一下你自己"))
        assertTrue(shows(list, "第 1 个问题"))
        // The stream has ended: the conversation service stops, as after any answer.
        for (i in 0 until 10) {
            if (!ConversationService.isRun()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    /** An agent's link given to a fresh start opens the agent's chat once the privacy consent is agreed to. */
    @Test
    fun agentLinkOpensAgentChatAfterConsent() {
        val launcher = Launcher()
        launcher.start(Launcher.intentFor("tongyi://page/agentChat?agentId=agent-1"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        idleUntil { app.peekNextStartedActivity() != null }
        val shown = launcher.start(app.nextStartedActivity)
        val chat = shown.last()
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), chat is TYAgentChatCommonActivity)
        val title = chat.findViewById<TextView>(R.id.tv_title)
        idleUntil { title.text.toString() == "热点助手" }
        assertEquals("热点助手", title.text.toString())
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
