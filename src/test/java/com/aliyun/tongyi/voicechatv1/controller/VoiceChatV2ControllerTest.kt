package com.aliyun.tongyi.voicechatv1.controller

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer

/**
 * The voice chat controller, made as the voice screens make it (VoiceChatControllerCreator): its
 * start asks the server for the chat's config, a token for the text session and the realtime
 * channel, takes the channel's voice and sample rate, and joins; a join the RTC engine reports
 * failed ends the conversation in JoinChannelFailed, without a reconnect.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceChatV2ControllerTest {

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

    @After
    fun signOut() {
        AppEnvModeUtils.setLoginState(null)
    }

    @Test
    fun startJoinsTheServersChannelAndAFailedJoinEndsTheConversation() {
        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED)
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen.get()
        val states = CopyOnWriteArrayList<VoiceChatConvState>()
        val callback = object : IVoiceChatConvCallback {
            override fun onConvStateChanged(old: VoiceChatConvState, new: VoiceChatConvState) {
                states.add(new)
            }

            override fun onMicSoundLevel(db: Int) {}

            override fun onPlaySoundLevel(db: Int) {}

            override fun onCaptionEvent(event: VoiceChatCaptionEvent) {}
        }
        val host = object : IVoiceChatControllerHost {
            override fun buildSessionUpdateRequest(isSayHello: Boolean, bizPayloadAction: String?) =
                SessionUpdateRequest(null, null)

            override fun exit(from: String) {}
        }
        val param = VoiceChatControllerParam(
            activity, host, callback, FetchConfigParam("agent-1", "VOICE_CHAT", "voice_chat"),
            "text-session-1", "msg-1", { EnumVoiceChatModel.QUARK_CHAT_REALTIME }, "voice_chat",
        )

        val controller = VoiceChatControllerCreator.create(param)
        assertTrue(controller is VoiceChatV2Controller)
        controller.start()

        val deadline = System.currentTimeMillis() + 20_000
        while (states.none { it is VoiceChatConvState.Error } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val error = states.filterIsInstance<VoiceChatConvState.Error>().first()
        assertEquals(EnumVoiceChatErrorType.JoinChannelFailed, error.type)
        assertFalse(error.reconnectParam.isReconnect)
        // The server's config for the voice scene, and the channel's voice (named after the
        // sub-scene the controller sent) and output rate (the input rate it sent).
        assertEquals("pcm", controller.sessionContext.voiceChatConfig?.global?.inputAudioFormat)
        assertEquals("standin-voice-voice_chat", controller.sessionContext.currentVoice)
        assertEquals(16000, controller.sessionContext.playerAudioSampleRate)
        assertTrue(controller.stateFlow.value.convState is VoiceChatConvState.Error)
        screen.destroy()
    }
}
