/*
 * Tests the RTC voice chat controller. The three tests share one AppStandInServer whose URL sits
 * in tongyi.server.url. Listeners collect states, errors and idle counts into thread-safe lists,
 * because the controller reports from threads other than the test's. Time is driven by idling
 * Robolectric's main looper, and polling loops sleep 20 ms at a time until a condition holds or a
 * deadline passes. Only the first test calls start. The second feeds a server message straight in
 * with mockResponse, and the third calls the silence check by itself.
 */
package com.aliyun.tongyi.voicechatv1

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat.utils.FetchConfigParam
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatV3Controller
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatModel
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import java.net.URI
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
 * The RTC voice chat controller, made as the screens make it with the RTC echo cancellation
 * (VoiceChatControllerCreator, isUseRtcAec): a start asks the stand-in server for a token and the
 * realtime channel and joins it; once the server's session.created arrives the call listens and its
 * timer counts the seconds into the state; a minute of listening with nobody speaking ends the call
 * with the idle-timeout error.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceChatV3ControllerTest {

    companion object {
        private lateinit var server: AppStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The app's client reads the server setting once; take its port when an earlier test set it.
            val url = System.getProperty("tongyi.server.url")
            // Port 0 asks for any free port. start() returns the server's URL, which is written
            // back to the property.
            server = AppStandInServer(if (url == null) 0 else URI.create(url).port)
            System.setProperty("tongyi.server.url", server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // The property is left set, so a later class finds this port and reuses it.
            server.stop()
        }
    }

    @After
    fun signOut() {
        // Only the first test signs in. Resetting after each test keeps later tests signed out.
        AppEnvModeUtils.setLoginState(null)
    }

    private fun param(activity: FragmentActivity, callback: IVoiceChatConvCallback): VoiceChatControllerParam {
        val host = object : IVoiceChatControllerHost {
            // The host gives a request with both fields null and ignores exit.
            override fun buildSessionUpdateRequest(isSayHello: Boolean, bizPayloadAction: String?) =
                SessionUpdateRequest(null, null)
            override fun exit(from: String) {}
        }
        // Every controller here gets agent-1 in the voice chat scene, text session text-1, null
        // for the next argument, and a model supplier that always returns QUARK_CHAT_REALTIME.
        return VoiceChatControllerParam(
            activity, host, callback, FetchConfigParam("agent-1", "VOICE_CHAT", "voice_chat"), "text-1", null,
            { EnumVoiceChatModel.QUARK_CHAT_REALTIME }, "voice_chat"
        )
    }

    @Test
    fun startTakesTheServersTokenAndChannelAndAFailedJoinEndsIt() {
        AppEnvModeUtils.setLoginState(AppEnvModeUtils.LOGINNED)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val states = CopyOnWriteArrayList<VoiceChatConvState>()
        val callback = object : IVoiceChatConvCallback {
            override fun onConvStateChanged(old: VoiceChatConvState, new: VoiceChatConvState) {
                states.add(new)
            }
            override fun onMicSoundLevel(db: Int) {}
            override fun onPlaySoundLevel(db: Int) {}
            override fun onCaptionEvent(event: VoiceChatCaptionEvent) {}
        }
        val controller = VoiceChatControllerCreator.create(param(activity, callback), isUseRtcAec = true)
        // Passing isUseRtcAec = true has to make the creator return the V3 controller.
        assertTrue(controller is VoiceChatV3Controller)
        controller.start()

        // The loop idles the main looper so posted work runs while the network calls finish on
        // other threads. If 20 s pass with no Error state, first() below throws and the test
        // fails.
        val deadline = System.currentTimeMillis() + 20_000
        while (states.none { it is VoiceChatConvState.Error } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val error = states.filterIsInstance<VoiceChatConvState.Error>().first()
        // The token was the server's, so the channel came (with the voice of the sub-scene sent);
        // no media server is reachable, so the join fails, without a reconnect.
        assertEquals(EnumVoiceChatErrorType.JoinChannelFailed, error.type)
        // The failed join does not set up a reconnect.
        assertFalse(error.reconnectParam.isReconnect)
        assertEquals("standin-voice-voice_chat", controller.sessionContext.currentVoice)
        assertEquals(16000, controller.sessionContext.playerAudioSampleRate)
    }

    @Test
    fun sessionCountsSecondsAndAMinuteOfSilenceEndsItWithIdleTimeout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val errors = CopyOnWriteArrayList<EnumVoiceChatErrorType>()
        val idleSeconds = CopyOnWriteArrayList<Int>()
        // The first onError releases the latch, and the await below waits up to 5 s for it.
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
        val controller = VoiceChatControllerCreator.create(param(activity, callback), isUseRtcAec = true)

        // Feeds a session.created message as if the server sent it. The two session ids come from
        // session.id and biz_payload.text_session_id.
        controller.mockResponse(
            """{"type":"session.created","session":{"id":"vc-1"},"biz_payload":{"text_session_id":"text-2"}}"""
        )
        val deadline = System.currentTimeMillis() + 5000
        // This loop only reads stateFlow and does not idle the looper, so the change to Listening
        // arrives without it.
        while (controller.stateFlow.value.convState != VoiceChatConvState.Listening && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(VoiceChatConvState.Listening, controller.stateFlow.value.convState)
        assertEquals("text-2", controller.sessionContext.sessionId)
        assertEquals("vc-1", controller.sessionContext.voiceChatSessionId)

        // The counts are taken from where the timers stand now: ticks already due run first.
        shadowOf(Looper.getMainLooper()).idle()
        // These snapshots are the baselines that the next 3 seconds are measured from.
        val counted = controller.stateFlow.value.durationSeconds
        val idle = idleSeconds.size
        // Each fake second adds one to durationSeconds and reports the next idle count. For
        // example, with idle = 2 the new reports are 3, 4 and 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(counted + 3, controller.stateFlow.value.durationSeconds)
        assertEquals(listOf(idle + 1, idle + 2, idle + 3), idleSeconds.drop(idle))

        // This brings the idle time to idle + 3 + (57 − idle) = 60 seconds. For example, 2 + 3 +
        // 55 = 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57L - idle))
        assertTrue(ended.await(5, TimeUnit.SECONDS))
        // Exactly one error was reported.
        assertEquals(listOf(EnumVoiceChatErrorType.IdleTimeout), errors)
        val state = controller.stateFlow.value.convState
        assertTrue(state is VoiceChatConvState.Error && state.type == EnumVoiceChatErrorType.IdleTimeout)
        // The call's timer stopped with it.
        val atEnd = controller.stateFlow.value.durationSeconds
        // Five more fake seconds leave durationSeconds unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(atEnd, controller.stateFlow.value.durationSeconds)
    }

    @Test
    fun silenceIsEnoughAfterAFifthOfASecondAtTheChannelsSampleRate() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val callback = object : IVoiceChatConvCallback {
            override fun onMicSoundLevel(db: Int) {}
            override fun onPlaySoundLevel(db: Int) {}
            override fun onCaptionEvent(event: VoiceChatCaptionEvent) {}
        }
        val controller = VoiceChatControllerCreator.create(param(activity, callback), isUseRtcAec = true) as VoiceChatV3Controller
        // At 24000 Hz the threshold is 24000 × 2 bytes × 0.2 s = 9600 bytes.
        controller.sessionContext.playerAudioSampleRate = 24000
        // A fifth of a second of 16-bit mono at 24 kHz is 9600 bytes.
        assertFalse(controller.plusSilentLengthAndCheckIsEnough(ByteArray(6400)))
        // The length adds up across calls: 6400 bytes alone is short, and 6400 + 3200 = 9600
        // reaches the threshold.
        assertTrue(controller.plusSilentLengthAndCheckIsEnough(ByteArray(3200)))
    }
}
