package com.aliyun.tongyi.agent

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.view.DialogueCreationActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The agent builder chat (/app/agentChatBuilder): it opens from its page link and offers the
 * starters it knows (the server's, else its own); a starter taken goes into the input.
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
}
