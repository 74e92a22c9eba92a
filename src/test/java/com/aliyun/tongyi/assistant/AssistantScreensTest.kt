package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import org.junit.After
import java.io.File
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
 * recording studio that its new voice opens, the upload page its voice file goes to; an official helper's settings
 * page and the new helper page, whose voice rows show the voice chosen in the voice list; the avatar style page.
 */
@RunWith(RobolectricTestRunner::class)
class AssistantScreensTest {

    /**
     * The avatar manager is shared by the helper pages; each create page resets it as it closes (onDestroy). Its
     * posted states are delivered here: a post left queued at a test's end is dropped, and its LiveData posts no more.
     */
    @After
    fun resetAvatarManager() {
        AssistantAvatarGenerateManager.resetAll()
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    /** A voice row opens the voice list; the voice chosen there shows on the row. */
    private fun voiceRowShowsTheChosenVoice(page: AppCompatActivity) {
        page.findViewById<View>(R.id.voice_set).performClick()
        val voices = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(VoiceListActivity::class.java.name, voices.component!!.className)
        val chosen = VoiceItem().apply { code = "longxiaochun"; name = "龙小淳"; type = "official" }
        shadowOf(page).receiveResult(voices, Activity.RESULT_OK, Intent().putExtra(VoiceListActivity.KEY_EXTRA_VOICE_ITEM, chosen))
        assertEquals("龙小淳", page.findViewById<TextView>(R.id.voiceName).text.toString())
    }

    @Test
    fun officialHelperSettingsShowTheVoiceChosenInTheVoiceList() {
        // The helper list opens an official helper's settings with the helper as its extra.
        val helper = AssistantBean().apply { helperId = "official-1"; name = "通义"; isOfficial = true }
        val page = Robolectric.buildActivity(OfficialAssistantSettingActivity::class.java, Intent().putExtra("assistantBean", helper)).setup().get()
        voiceRowShowsTheChosenVoice(page)
    }

    @Test
    fun newHelperPageShowsItsTitleAndTheChosenVoice() {
        val page = Robolectric.buildActivity(CreateNewAssistantActivity::class.java).setup().get()
        assertEquals("新建形象", page.findViewById<TextView>(R.id.common_header_title).text.toString())
        voiceRowShowsTheChosenVoice(page)
        page.findViewById<View>(R.id.rl_left_button).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun avatarStylePageConfirmsBackToTheNewHelperPage() {
        // The new helper page opens it with the cropped picture, before any style was chosen.
        val intent = Intent().putExtra("imgUrl", "/data/head.png").putExtra("is_selected_style", false)
        val page = Robolectric.buildActivity(AssistantHeaderStyleEditActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.ll_confirm).performClick()
        val back = shadowOf(page).nextStartedActivity
        assertEquals(CreateNewAssistantActivity::class.java.name, back.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        assertTrue(page.isFinishing)
    }

    @Test
    fun voiceFileGoesToTheUploadPageWhichShowsIt() {
        val voices = Robolectric.buildActivity(VoiceListActivity::class.java).setup().get()
        val file = File(voices.cacheDir, "voice.mp3").apply { writeBytes(ByteArray(64)) }
        UploadAudioActivity.launch(voices, voices.openCustomLauncher, "isFromPanel", Uri.fromFile(file), "我的声音.mp3")
        val started = shadowOf(voices).nextStartedActivityForResult.intent
        assertEquals(UploadAudioActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(UploadAudioActivity::class.java, started).setup().get()
        assertEquals("我的声音.mp3", page.findViewById<TextView>(R.id.file_name).text.toString())
        assertEquals("上传音频文件", page.findViewById<TextView>(R.id.common_header_title).text.toString())
        // Without a file there is nothing to upload: the page closes.
        assertTrue(Robolectric.buildActivity(UploadAudioActivity::class.java, Intent()).setup().get().isFinishing)
    }
}
