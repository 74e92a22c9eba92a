package com.aliyun.tongyi.discovery

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.discovery.agent.QWAgentWindow
import com.aliyun.tongyi.discovery.search.window.QWSearchWindow
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alrivik.BrowserActivity
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.R
import com.aliyun.tongyi.discovery.adapter.DiscoveryAgentAdapter
import com.aliyun.tongyi.discovery.adapter.DiscoveryFragmentAdapter
import com.google.android.material.tabs.TabLayout
import java.net.URI
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The agent list that the personal centre opens, as a page and as a window on the browser's stack:
 * its tabs (recommended and recent until the user has created an agent) and the recommended tab's
 * agents from the server.
 */
@RunWith(RobolectricTestRunner::class)
class AgentListPageTest {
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
            System.clearProperty("tongyi.server.url")
        }
    }

    /**
     * AndroidX keeps, in a static, the view model factory of the first application it was given,
     * and that factory hands each AndroidViewModel its own application: one application per process
     * on a device, one per test here. Dropped, the page's view models get this test's application
     * (its preferences, where the test wrote that the user created no agents).
     */
    @Before
    fun forgetEarlierApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply {
            isAccessible = true
        }.set(null, null)
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Opened on its recent tab once the page knows whether the user created agents (here: none, so
     * two tabs); the recommended tab lists the server's agents.
     */
    @Test
    fun opensOnAskedTabAndListsAgents() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_created_me_view_model", 0)
            .edit().putString("sp_key_has_data", "false").commit()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AgentActivity.start(host, "最近")
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(AgentActivity::class.java, started).setup().visible().get()
        val pager = page.findViewById<ViewPager2>(R.id.view_pager)
        val tabs = page.findViewById<TabLayout>(R.id.tab_layout)
        idleUntil { pager.currentItem == 1 }
        assertEquals(2, tabs.tabCount)
        assertEquals(page.getString(R.string.discovery_recent), tabs.getTabAt(1)?.text)
        assertEquals(1, pager.currentItem)
        assertEquals(1, (pager.adapter as DiscoveryFragmentAdapter).indexOf("最近"))

        pager.setCurrentItem(0, false)
        fun recommended(): DiscoveryAgentAdapter? = page.supportFragmentManager.fragments
            .filterIsInstance<AgentFragment>().firstOrNull { it.arguments == null }
            ?.view?.findViewById<RecyclerView>(R.id.rvAgent)?.adapter as DiscoveryAgentAdapter?
        idleUntil { recommended()?.getRealCount() == 5 }
        assertEquals(5, recommended()?.getRealCount())
        assertEquals("agent-1", recommended()?.getData(0)?.agentId)
    }

    private fun findAgentWindow(view: View): QWAgentWindow? {
        if (view is QWAgentWindow) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findAgentWindow(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * The personal centre's agent entry (MSG_OPEN_QW_AGENT_WINDOW, "最近" when the user has used
     * agents) opens the agent list as the top window on the browser's stack, on that tab.
     */
    @Test
    fun agentMessageOpensAgentWindow() {
        // As above: the page knows that the user created no agents.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_created_me_view_model", 0)
            .edit().putString("sp_key_has_data", "false").commit()
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_AGENT_WINDOW, "最近")
        shadowOf(Looper.getMainLooper()).idle()
        val window = findAgentWindow(browser.get().window.decorView)!!
        val pager = window.findViewById<ViewPager2>(R.id.view_pager)
        val tabs = window.findViewById<TabLayout>(R.id.tab_layout)
        idleUntil { pager.currentItem == 1 }
        assertEquals(2, tabs.tabCount)
        assertEquals(1, pager.currentItem)

        assertSame(window, window.windowManager.currentWindow)
        browser.pause().stop().destroy()
    }

    /**
     * The agent window's search entry (MSG_OPEN_QW_SEARCH_WINDOW) puts the agent search window on
     * top; a query typed there is sent to the server and its agents fill the results list.
     */
    @Test
    fun searchEntryOpensSearchWindowThatListsTheServersAgents() {
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_AGENT_WINDOW, null)
        shadowOf(Looper.getMainLooper()).idle()
        val agentWindow = findAgentWindow(browser.get().window.decorView)!!
        agentWindow.findViewById<View>(R.id.layout_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val searchWindow = agentWindow.windowManager.currentWindow as QWSearchWindow

        val box = searchWindow.findViewById<EditText>(R.id.et_search)
        box.setText("科技")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = searchWindow.findViewById<RecyclerView>(R.id.rv_search).adapter as DiscoveryAgentAdapter
        idleUntil { results.getRealCount() == 1 }
        assertEquals("科技助手", results.getData(0)?.name)
        assertEquals(View.VISIBLE, searchWindow.findViewById<View>(R.id.refresh_layout).visibility)
        browser.pause().stop().destroy()
    }
}
