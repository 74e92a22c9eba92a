package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.widget.ChooseCloneMethodDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The helper pages: the create page opened for a helper the user made, the shared helper page, the voice page,
 * the helper list (route /app/assistantChoose) whose banner creates a new helper, the voice list and the
 * recording studio that its new voice opens.
 */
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

    @Test
    fun helperListRouteOpensTheListWhoseBannerCreatesANewHelper() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/assistantChoose").navigation(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SelectAssistantActivity::class.java.name, started.component!!.className)
        val list = Robolectric.buildActivity(SelectAssistantActivity::class.java, started).setup().get()
        list.findViewById<View>(com.aliyun.tongyi.setting.R.id.bannerCreate).performClick()
        val create = shadowOf(list).nextStartedActivity
        assertEquals(CreateAssistantActivity::class.java.name, create.component!!.className)
        assertNull(create.getSerializableExtra("assistantBean"))
    }

    @Test
    fun createPagesVoiceRowOpensTheVoiceListWhoseNewVoiceGoesToTheRecordingStudio() {
        val create = Robolectric.buildActivity(CreateAssistantActivity::class.java, Intent()).setup().get()
        create.findViewById<View>(R.id.voice_set).performClick()
        val started = shadowOf(create).nextStartedActivity
        assertEquals(VoiceListActivity::class.java.name, started.component!!.className)
        val voices = Robolectric.buildActivity(VoiceListActivity::class.java, started).setup().get()

        voices.findViewById<View>(R.id.tv_add_new_sound).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val methods = voices.supportFragmentManager.findFragmentByTag("choose_clone_method_dialog") as ChooseCloneMethodDialog
        methods.requireView().findViewById<View>(R.id.record_studio).performClick()
        val studio = shadowOf(voices).nextStartedActivity
        assertEquals(RecordingStudioActivity::class.java.name, studio.component!!.className)
        assertFalse(Robolectric.buildActivity(RecordingStudioActivity::class.java, studio).setup().get().isFinishing)
    }
}
