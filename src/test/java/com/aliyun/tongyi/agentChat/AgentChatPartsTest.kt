package com.aliyun.tongyi.agentChat

import android.view.ContextThemeWrapper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.constant.TYAgentChatAction
import com.aliyun.tongyi.agentChat.widget.toolbar.TYAgentChatToolbar
import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.chatcard.ui.ChatModelsMenuPopupWindow
import com.aliyun.tongyi.widget.inputview.scene.data.model.AgentInputFunButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgentChatPartsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun model(code: String) = NavBarChatModel().apply {
        model = code
        name = "name $code"
        description = "about $code"
    }

    /**
     * The agent chat's model menu: a row a model, the picked one (matched by its model code, not
     * by instance) takes no tap, another row hands its model on; a second config replaces the rows.
     */
    @Test
    fun modelMenuHandsOnOnlyUnpickedModels() {
        val menu = ChatModelsMenuPopupWindow(context)
        val picked = mutableListOf<String?>()
        menu.onItemClick = { picked.add(it.model) }
        menu.config(listOf(model("fast"), model("deep")), model("deep"))
        menu.config(listOf(model("fast"), model("deep")), model("deep"))

        assertEquals(2, menu.childCount)
        assertFalse(menu.getChildAt(1).performClick())
        assertTrue(menu.getChildAt(0).performClick())
        assertEquals(listOf<String?>("fast"), picked)
    }

    /**
     * The agent chat's toolbar keeps the online-search switch per agent: a tap flips it and saves
     * it, a toolbar set up again for the same agent starts from the saved value, another agent does
     * not; with no online-search action the state is unknown (null), not off.
     */
    @Test
    fun toolbarKeepsOnlineSearchPerAgent() {
        fun button() = AgentInputFunButton().apply { code = TYAgentChatAction.ONLINE_SEARCH.code }
        val first = TYAgentChatToolbar(context)
        first.setConfig("agent-a", listOf(button()))
        assertFalse(first.isOnlineSearch() == true)
        first.setOnlineSearch(true)
        assertEquals(true, first.isOnlineSearch())

        val again = TYAgentChatToolbar(context)
        again.setConfig("agent-a", listOf(button()))
        assertEquals(true, again.isOnlineSearch())

        val other = TYAgentChatToolbar(context)
        other.setConfig("agent-b", listOf(button()))
        assertFalse(other.isOnlineSearch() == true)

        val none = TYAgentChatToolbar(context)
        none.setConfig("agent-a", listOf(AgentInputFunButton().apply { code = "other" }))
        assertNull(none.isOnlineSearch())
    }
}
