package com.aliyun.tongyi.voicechatv1

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatV3Controller
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RTC voice chat controller (the one the screens create with isUseRtcAec): once the server's
 * session.created arrives the call listens and its timer counts the seconds into the state; a
 * minute of listening with nobody speaking ends the call with the idle-timeout error.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceChatV3ControllerTest {

    @Test
    fun sessionCountsSecondsAndAMinuteOfSilenceEndsItWithIdleTimeout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val errors = CopyOnWriteArrayList<EnumVoiceChatErrorType>()
        val idleSeconds = CopyOnWriteArrayList<Int>()
        val ended = CountDownLatch(1)
        val callback = object : IVoiceChatConvCallback {
            override fun onError(errorType: EnumVoiceChatErrorType) {
                errors.add(errorType)
                ended.countDown()
            }
            override fun onIdleDurationSeconds(seconds: Int) {
                idleSeconds.add(seconds)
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
            activity, host, callback, FetchConfigParam("voice", "config", "chat"), "text-1", null,
            { EnumVoiceChatModel.QUARK_CHAT_REALTIME }, "voice_chat"
        )
        val controller = VoiceChatV3Controller(param).apply { init() }

        controller.mockResponse(
            """{"type":"session.created","session":{"id":"vc-1"},"biz_payload":{"text_session_id":"text-2"}}"""
        )
        val deadline = System.currentTimeMillis() + 5000
        while (controller.stateFlow.value.convState != VoiceChatConvState.Listening && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(VoiceChatConvState.Listening, controller.stateFlow.value.convState)
        assertEquals("text-2", controller.sessionContext.sessionId)
        assertEquals("vc-1", controller.sessionContext.voiceChatSessionId)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(3, controller.stateFlow.value.durationSeconds)
        assertEquals(listOf(1, 2, 3), idleSeconds)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57))
        assertTrue(ended.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(EnumVoiceChatErrorType.IdleTimeout), errors)
        val state = controller.stateFlow.value.convState
        assertTrue(state is VoiceChatConvState.Error && state.type == EnumVoiceChatErrorType.IdleTimeout)
        // The call's timer stopped with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(60, controller.stateFlow.value.durationSeconds)
    }
}
