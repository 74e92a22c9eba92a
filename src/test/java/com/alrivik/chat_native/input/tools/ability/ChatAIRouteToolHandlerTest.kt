/*
 * Starts a real reading through ChatTTSManager, then clicks an AI video call tool through
 * ChatAIRouteToolHandler. The test checks that all reading stopped and that the current web window
 * shows the tool's deeplink. Playback starts and stops off the test's thread, so both states are
 * waited for by polling isGlobalPlaying.
 */
package com.alrivik.chat_native.input.tools.ability

import android.os.Looper
import com.alrivik.BrowserActivity
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.chat_native.input.ability.IChatInputAbility
import com.alrivik.chat_native.input.tools.data.AiToolScene
import com.alrivik.feature.webwindow.WebWindow
import com.bririlin.kmp.base.tts.AudioTrackTTSPlayer
import com.bririlin.kmp.base.tts.ChatTTSManager
import com.bririlin.kmp.base.tts.TTSPlayerStatus
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An AI route tool of the chat's input bar: a call tool stops the answer read aloud and opens its page. */
@RunWith(RobolectricTestRunner::class)
class ChatAIRouteToolHandlerTest {

    @Test
    fun aCallToolStopsTheReadingAndOpensItsPage() {
        // The activity is kept as a controller so the finally block can pause, stop and destroy
        // it.
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // createSession is a suspend function, hence runBlocking.
        val session = runBlocking { ChatTTSManager.createSession(AudioTrackTTSPlayer(), emptyMap()) }
        try {
            session.speak("你好")
            // Up to 250 polls of 20 ms each, so at most about 5 seconds for playback to begin.
            for (i in 0 until 250) {
                if (ChatTTSManager.isGlobalPlaying()) break
                Thread.sleep(20)
            }
            assertTrue(ChatTTSManager.isGlobalPlaying())
            val item = AiToolItem().apply {
                aiToolScene = AiToolScene.AI_VIDEO_CALL.value
                deeplink = "https://example.org/video-call"
            }
            // An object with no members of its own, so the handler gets only IChatInputAbility's
            // defaults.
            val handler = ChatAIRouteToolHandler(object : IChatInputAbility {}, item)

            assertTrue(handler.handleClick(item))
            shadowOf(Looper.getMainLooper()).idle()
            for (i in 0 until 100) {
                if (!ChatTTSManager.isGlobalPlaying()) break
                Thread.sleep(20)
            }

            assertFalse(ChatTTSManager.isGlobalPlaying())
            assertEquals(TTSPlayerStatus.IDLE, session.getPlayerStatus())
            val window = MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW) as WebWindow
            assertEquals("https://example.org/video-call", window.url)
        } finally {
            // Runs even when an assertion fails, so no reading or activity is left over for later
            // tests.
            runBlocking { ChatTTSManager.stopAll() }
            activity.pause().stop().destroy()
        }
    }
}
