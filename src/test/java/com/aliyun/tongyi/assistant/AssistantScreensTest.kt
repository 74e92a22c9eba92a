package com.aliyun.tongyi.assistant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The helper pages: the create page opened for a helper the user made, the shared helper page, the voice page. */
@RunWith(RobolectricTestRunner::class)
class AssistantScreensTest {

    @Test
    fun createPageShowsTheHelpersDesignationAndPersona() {
        val helper = AssistantBean().apply {
            helperId = "h1"
            name = "小助手"
            designation = "数学老师"
            persona = "耐心讲解每一步"
        }
        val intent = Intent().putExtra("assistantBean", helper)
        val page = Robolectric.buildActivity(CreateAssistantActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("数学老师", page.findViewById<EditText>(R.id.etDesignation).text.toString())
        assertEquals("耐心讲解每一步", page.findViewById<EditText>(R.id.etPersona).text.toString())
    }

    @Test
    fun sharedHelperPageWithoutAShareClosesAtOnce() {
        val page = Robolectric.buildActivity(SharedAssistantActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
    }

    @Test
    fun voicePageShowsTheOwnVoicesOnItsSecondTab() {
        val page = Robolectric.buildActivity(VoiceTimbreActivity::class.java).setup().get()
        val official = page.findViewById<View>(R.id.recyclerOfficial)
        val own = page.findViewById<View>(R.id.recyclerCustomize)
        assertEquals(View.VISIBLE, official.visibility)
        page.findViewById<View>(R.id.tvCustomize).performClick()
        assertEquals(View.GONE, official.visibility)
        assertEquals(View.VISIBLE, own.visibility)
    }
}
