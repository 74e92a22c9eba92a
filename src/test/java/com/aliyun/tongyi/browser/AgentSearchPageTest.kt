package com.aliyun.tongyi.browser

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The agent search page that the route /app/agentSearch opens. */
@RunWith(RobolectricTestRunner::class)
class AgentSearchPageTest {

    /**
     * The route opens the search page; for role agents its box asks for a role, its page loads the
     * search page for that agent type, and cancel leaves.
     */
    @Test
    fun agentSearchRouteOpensTheSearchForItsAgentType() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ARouter.getInstance().build("/app/agentSearch").navigation(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(TYPHASearchActivity::class.java.name, intent.component?.className)

        intent.putExtra("agentType", "ROLE_CHAT")
        val page = Robolectric.buildActivity(TYPHASearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("搜索角色", page.findViewById<EditText>(R.id.search).hint.toString())
        val manifestUrl = page.getPhaFragment()!!.requireArguments().getString("manifestUrl")!!
        assertTrue(manifestUrl.endsWith("/search?agentType=ROLE_CHAT"))

        page.findViewById<android.view.View>(R.id.input_cancel).performClick()
        assertTrue(page.isFinishing)
    }
}
