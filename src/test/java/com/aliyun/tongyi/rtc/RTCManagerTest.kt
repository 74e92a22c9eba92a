/*
 * Creates RTC managers through RTCService in two modes: recorder mode, where pushed audio is
 * refused, and external-audio mode, where audio is taken until release. The join result is
 * reported through the IRTCCallback in the init parameters, and the test waits on a latch for it.
 * The order matters: the join, the audio push and then release each depend on the step before.
 */
package com.aliyun.tongyi.rtc

import android.app.Activity
import com.aliyun.midware.rtc.AudioConfig
import com.aliyun.midware.rtc.IRTCCallback
import com.aliyun.midware.rtc.RTCAudioConfig
import com.aliyun.midware.rtc.RTCEngineHelper
import com.aliyun.midware.rtc.RTCInitCallbackParam
import com.aliyun.midware.rtc.RTCJoinChannelParam
import com.aliyun.midware.rtc.RTCJoinChannelResult
import com.aliyun.midware.rtc.RTCManagerInitParam
import com.aliyun.midware.rtc.RTCService
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The RTC managers that the voice chat controllers get from RTCService: the join result comes back
 * through the caller's callback; pushed audio needs the external stream that only external-audio
 * mode opens, and that release closes.
 */
@RunWith(RobolectricTestRunner::class)
class RTCManagerTest {

    /**
     * The value sendExternalAudioData is expected to return when no external stream is open.
     */
    private val noStream = -99999

    @Test
    fun joinResultReachesTheCallbackAndOnlyAnOpenExternalStreamTakesAudio() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The callback may run on another thread, so results go into a CopyOnWriteArrayList and a
        // latch; Dispatchers.Unconfined runs it on whatever thread resumes it.
        val joined = CopyOnWriteArrayList<Int>()
        val latch = CountDownLatch(1)
        val callback = object : IRTCCallback {
            override suspend fun onJoinChannelResult(result: RTCJoinChannelResult) {
                joined.add(result.result)
                latch.countDown()
            }
        }
        val audio = AudioConfig(1, 16000, 1, 16000)
        fun param(external: Boolean) = RTCManagerInitParam(
            "test", activity, RTCInitCallbackParam(callback, Dispatchers.Unconfined), RTCAudioConfig(external, audio)
        )

        // With external audio off, a push is refused with noStream; the manager is released before
        // the next one is made.
        val recorderMode = RTCService.createRTCManager(param(false))
        assertEquals(noStream, recorderMode.sendExternalAudioData(ByteArray(640)))
        recorderMode.release()

        val manager = RTCService.createRTCManager(param(true))
        assertTrue(manager.state.audioConfig.isUseExternalAudio)
        // joinChannel returning 0 only means the call was taken; the outcome arrives later through
        // onJoinChannelResult.
        assertEquals(0, manager.joinChannel(RTCJoinChannelParam("token", "channel", "user", "user", "app", "nonce", null, 1L)))
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        // No media server is reachable here: the join is reported failed.
        assertNotEquals(0, joined.single())
        // In external-audio mode the stream takes audio even though the join failed.
        assertNotEquals(noStream, manager.sendExternalAudioData(ByteArray(640)))

        manager.release()
        // Release closes the stream, and the engine is not left in its destroying state.
        assertEquals(noStream, manager.sendExternalAudioData(ByteArray(640)))
        assertFalse(RTCEngineHelper.stateFlow.value.isEngineDestroying)
    }
}
