package com.aliyun.tongyi.chatcard

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.conversation.service.ConversationService
import com.aliyun.tongyi.voicechat.TYTranslateActivity
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.ut.DeviceUtils
import com.taobao.pha.core.ui.fragment.AppFragment
import java.net.URI
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The chat base: its input rules, and its translate entries, which open the translate page whose
 * web app is loaded from the translate manifest with the mode's type.
 */
@RunWith(RobolectricTestRunner::class)
class ChatBaseTest {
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

    /**
     * The chat base's input rules, on the main chat page: a typed command is taken by the app and
     * not sent (the device id is copied, the input cleared); offline, nothing is sent and the
     * text stays in the input.
     */
    @Test
    fun commandsAndOfflineInputAreNotSent() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.getMainChatFragment()!!
        page.requireView().findViewById<View>(R.id.btnToggleVoice).performClick()
        val edit = page.tyInputView.getEditView()
        fun send(text: String): Boolean {
            shadowOf(app).clearStartedServices()
            edit.setText(text)
            shadowOf(Looper.getMainLooper()).idle()
            page.requireView().findViewById<View>(R.id.btnSend).performClick()
            // A sent message's request is built off the main thread: give it the time.
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            return generateSequence { shadowOf(app).nextStartedService }
                .any { it.component?.className == ConversationService::class.java.name }
        }

        assertFalse(send("*#UTDID#"))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("aliyun_tongyi_utdid", clip.description.label)
        assertEquals(DeviceUtils.getUtdid(), clip.getItemAt(0).text.toString())
        assertEquals("", edit.text.toString())

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(send("没有网络时的问题"))
        assertEquals("没有网络时的问题", edit.text.toString())
    }


    /**
     * A page's translate function opens the translate page on its mode (the translate agent, the
     * mode as its type; face-to-face through its own launcher); a function the chat base does not
     * know opens nothing. The page loads its web app from the translate manifest with the type.
     */
    @Test
    fun translateFunctionOpensTheTranslatePageOnItsMode() {
        // A signed-in user (a guest is sent to sign in first; an earlier test's start may leave one).
        LoginManager.setGuestInfo(null)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun opened(funcType: String?): VoiceAgentParamBean? {
            TYHybridChatBaseExt.executeOpenTranslateWithInputFunction(host, funcType)
            val intent = shadowOf(host).nextStartedActivity ?: return null
            assertEquals(TYTranslateActivity::class.java.name, intent.component?.className)
            return intent.getSerializableExtra("AgentParamKey") as VoiceAgentParamBean
        }
        assertEquals("qa", opened("translate_qa")?.type)
        assertEquals("face_to_face_translate", opened("translate_face_to_face_meeting")?.type)
        assertEquals("S-AI-TRANSLATE", opened("translate")?.agentId)
        assertNull(opened("translate_unknown"))
        assertNull(opened(null))

        TYHybridChatBaseExt.executeOpenTranslateWithInputFunction(host, "translate_meeting")
        val intent = shadowOf(host).nextStartedActivity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val page = Robolectric.buildActivity(TYTranslateActivity::class.java, intent).setup().get()
        val pha = page.supportFragmentManager.findFragmentByTag(AppFragment::class.java.name) as TYPHAFragment
        assertEquals(Constants.URL_TRANSLATE + "&type=translate", pha.requireArguments().getString("manifestUrl"))
        assertSame(page.findViewById<View>(R.id.pha_app_container), pha.requireView().parent)
    }
}
