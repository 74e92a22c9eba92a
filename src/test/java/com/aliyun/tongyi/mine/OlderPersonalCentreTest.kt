/*
 * Drives each personal-centre page under Robolectric, building the activity through its whole
 * start-up with setup() and then checking its views, its fragments or the WebView shadow's last
 * loaded address. Data reaches the pages in three ways: agents cached under a key before the page
 * opens, intent extras built by the helpers at the end, and a local server whose address goes into
 * the tongyi.server.url system property. Work that a page posts to the main thread runs only when
 * the test idles the main looper, and the agent tests rely on this to time their checks.
 */
package com.aliyun.tongyi.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.LoginActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.mine.activity.CreationListActivity
import com.aliyun.tongyi.mine.bean.CreationSiftBean
import com.aliyun.tongyi.mine.viewmodel.CreationListViewModel
import com.aliyun.tongyi.permission.GeneralActivity
import com.aliyun.tongyi.permission.PushMessageDetailActivity
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.personal.PersonalCenterFragment
import com.aliyun.tongyi.utils.AgentCacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.webkit.WebView
import standin.server.AppStandInServer

/**
 * The older personal centre's pages: the page that hosts the personal centre, my agents, my
 * works, the general page and the login page.
 */
@RunWith(RobolectricTestRunner::class)
class OlderPersonalCentreTest {

    @Test
    fun personalCentrePageHostsThePersonalCentre() {
        // The fragment must be in the mine_layout container once setup() has taken the activity
        // through creation and resume; another fragment or an empty container fails the check.
        val page = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.mine_layout) is PersonalCenterFragment)
    }

    @Test
    fun myAgentsShowsTheKeptAgentsAndTheirCount() {
        // The list is cached under the key the page reads when it opens, so the rows come from
        // this list and not from a server.
        AgentCacheUtils.saveAgents("agents_data_type_mine", listOf(agent("a1", "写作助手"), agent("a2", "翻译官")))
        val page = Robolectric.buildActivity(PersonAgentListActivity::class.java).setup().get()
        // Running the main looper's queued work fills the list; the header then shows the count, 2
        // here, and the empty view is hidden.
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<RecyclerView>(R.id.rv_mine)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("我的智能体 (2）", page.findViewById<TextView>(R.id.common_header_title).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_empty).visibility)
    }

    @Test
    fun myAgentsKeepTheirShownRowsUntilTheServersListReachesTheScreen() {
        AgentCacheUtils.saveAgents("agents_data_type_mine", listOf(agent("a1", "写作助手"), agent("a2", "翻译官")))
        val page = Robolectric.buildActivity(PersonAgentListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<RecyclerView>(R.id.rv_mine)
        assertEquals(2, list.adapter!!.itemCount)
        // The old setting is kept so the finally block can restore it, or clear it if there was
        // none, and other tests still see their own server.
        val before = System.getProperty("tongyi.server.url")
        // Port 0 lets the server pick a free port; start() returns the address that the property
        // then points to.
        val server = AppStandInServer(0)
        System.setProperty("tongyi.server.url", server.start())
        try {
            // Reloading asks the server, whose answer (no agents of one's own) comes on the network
            // thread; the rows shown stay as they are until the main thread takes the new list.
            page.findViewById<View>(R.id.btn_refresh).performClick()
            // The pause gives the network thread time to get the answer. The count is still 2
            // afterwards, which shows the new list is waiting in the main looper's queue.
            Thread.sleep(1000)
            assertEquals(2, list.adapter!!.itemCount)
            // Only after idling does the empty list replace the two rows and the empty view
            // appear.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, list.adapter!!.itemCount)
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_empty).visibility)
        } finally {
            server.stop()
            if (before == null) System.clearProperty("tongyi.server.url") else System.setProperty("tongyi.server.url", before)
        }
    }

    @Test
    fun myWorksOffersItsKindsAndSwitchesBetweenThem() {
        val page = Robolectric.buildActivity(CreationListActivity::class.java).setup().get()
        val sift = page.findViewById<RecyclerView>(R.id.sift_list)
        assertEquals(3, sift.adapter!!.itemCount)
        val model = androidx.lifecycle.ViewModelProvider(page)[CreationListViewModel::class.java]
        assertEquals("全部", model.currentSift!!.name)
        // Choosing the video kind makes it the current one, the only one selected.
        sift.measure(0, 0); sift.layout(0, 0, 1080, 200)
        // Position 2 is the third of the three kinds. After the click its workType is video and
        // the selection flags read false, false, true.
        sift.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("video", model.currentSift!!.workType)
        assertEquals(listOf(false, false, true), model.siftItems.map(CreationSiftBean::isSelect))
    }

    @Test
    fun generalPageShowsThePermissionRowsOrLoadsItsWebPage() {
        // Index 0 shows the two permission rows. Index 2, below, loads the feedback address and
        // hides the permission view.
        val permissions = Robolectric.buildActivity(GeneralActivity::class.java, general(0)).setup().get()
        assertEquals(View.VISIBLE, permissions.findViewById<View>(R.id.view_permission).visibility)
        assertEquals(2, permissions.findViewById<ViewGroup>(R.id.ll_permission_row_container).childCount)

        val feedback = Robolectric.buildActivity(GeneralActivity::class.java, general(2)).setup().get()
        val web = feedback.findViewById<WebView>(R.id.webview_general)
        assertEquals(ApiUrls.BASE_MOBILE_URL + "/mine-feedback", shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, feedback.findViewById<View>(R.id.view_permission).visibility)
    }

    @Test
    fun loginPageLoadsTheLoginAddressOrTheGivenOne() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Without a url extra the page loads the login address; with one, it loads that address as
        // given.
        assertEquals(ApiUrls.BASE_LOGIN_URL, shadowOf(login.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val intent = Intent().putExtra("url", "https://example.com/logout")
        val logout = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/logout", shadowOf(logout.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun pushMessagePageShowsItsTitleAndGoesBackToTheChat() {
        val page = Robolectric.buildActivity(PushMessageDetailActivity::class.java).setup().get()
        assertEquals("详情", page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Back starts the chat page and finishes this one, and both results are checked below.
        page.findViewById<View>(R.id.iv_back_btn).performClick()
        assertEquals(ConversationActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun pushMessagePageLoadsTheDetailOfTheMessageItWasOpenedFor() {
        val intent = Intent().putExtra("messageId", "42")
        val page = Robolectric.buildActivity(PushMessageDetailActivity::class.java, intent).setup().get()
        // The messageId extra is appended to the detail address, so 42 gives URL_MSG_DETAIL
        // followed by 42.
        assertEquals(ApiUrls.URL_MSG_DETAIL + "42", shadowOf(page.findViewById<WebView>(R.id.webview_push)).lastLoadedUrl)
    }

    /**
     * Builds the intent the general page reads: PAGE_INDEX picks the content, and PAGE_NAME is
     * "page" plus the index, for example "page 2".
     */
    private fun general(index: Int) = Intent()
        .putExtra(GeneralActivity.PAGE_INDEX, index)
        .putExtra(GeneralActivity.PAGE_NAME, "page $index")

    /**
     * The agent has only an id and a name, which is enough for the list to count and show it.
     */
    private fun agent(id: String, name: String) = AgentBean().apply {
        agentId = id
        baseInfo.name = name
    }
}
