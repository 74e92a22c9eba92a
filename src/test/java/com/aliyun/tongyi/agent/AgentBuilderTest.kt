package com.aliyun.tongyi.agent

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.view.DialogueCreationActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.msgview.AnswerCardView
import com.aliyun.tongyi.widget.msgview.QuestionCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer
import java.time.Duration

/**
 * The agent builder chat (/app/agentChatBuilder): it opens from its page link and offers the
 * starters it knows (the server's, else its own); a starter taken goes into the input; its answers
 * stay in its list as answer cards once the next question is asked.
 */
@RunWith(RobolectricTestRunner::class)
class AgentBuilderTest {
    @Test
    fun builderOffersStartersIntoInput() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        RouterUtils.routerNavigator(host, "tongyi://page/agentChatBuilder")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DialogueCreationActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(DialogueCreationActivity::class.java, started).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val starters = page.findViewById<RecyclerView>(R.id.home_recycler)
        starters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        starters.layout(0, 0, 1080, 2000)
        assertTrue(starters.adapter!!.itemCount > 0)
        starters.getChildAt(0).performClick()
        val input = page.findViewById<TYInputViewV2>(R.id.input_view).getEditView()
        assertTrue(input.text.isNotEmpty())
    }

    /**
     * Asked again, the builder's first answer stays in its list as an answer card that shows it,
     * and the list shows the question asked.
     */
    @Test
    fun earlierAnswerStaysAsCard() {
        val server = AppStandInServer(0)
        val before = System.getProperty("tongyi.server.url")
        System.setProperty("tongyi.server.url", server.start())
        val controller = Robolectric.buildActivity(DialogueCreationActivity::class.java).setup().visible()
        try {
            val page = controller.get()
            val input = page.findViewById<TYInputViewV2>(R.id.input_view)
            val list = page.findViewById<RecyclerView>(R.id.rv)
            input.sendInputContent("我想做一个写诗的助手")
            // The input takes the next question once the answer is done.
            idleUntil { shows(list, "回答完成") }
            input.sendInputContent("它叫诗仙")
            idleUntil { shows(list, "你的问题是：「它叫诗仙」") }
            // The latest answer is typed to its end, so that none of its typing outlives the page.
            idleUntil { list.childCount > 0 && shows(list.getChildAt(list.childCount - 1), "回答完成") }
            // The list has room on the page; the first question and its answer lie above the latest.
            assertTrue(list.height > 0)
            list.scrollToPosition(0)
            val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
            idleUntil { rows().filterIsInstance<AnswerCardView>().isNotEmpty() }
            val card = rows().filterIsInstance<AnswerCardView>().single()
            assertTrue(shows(card, "你的问题是：「我想做一个写诗的助手」"))
            assertTrue(card.isShown)
            assertTrue(rows().filterIsInstance<QuestionCardView>().any { shows(it, "我想做一个写诗的助手") })
        } finally {
            controller.destroy()
            server.stop()
            if (before == null) System.clearProperty("tongyi.server.url") else System.setProperty("tongyi.server.url", before)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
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
}
