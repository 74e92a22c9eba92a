/*
 * Each test builds an InputBarVModel under a resumed lifecycle owner and a WebMessageBridger whose
 * sender appends every outgoing ToWebMessage to a list. The coroutine scope uses
 * Dispatchers.Unconfined, so work launched by sendAction runs inline and state can be asserted
 * right after the call. The upload test polls the upload panel until its single file leaves
 * UPLOADING. The read-aloud test starts a TTS session before the model exists and then checks that
 * an album action ends it. Each test cancels its scope so no coroutine outlives it.
 */
package com.alrivik.chat.input

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import com.alrivik.chat.ChatWindowContext
import com.alrivik.chat.InputBarContext
import com.alrivik.chat.InputFiles
import com.alrivik.chat.input.multimodal.ClickEntry
import com.alrivik.chat.keepalive.WebKeepAliveManager
import com.alrivik.chat.qk_export.FileFormatType
import com.alrivik.chat.qk_export.FileSourceType
import com.alrivik.chat.qk_export.LocalFile
import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.web.FromWebMessage
import com.alrivik.chat.web.ToWebMessage
import com.alrivik.chat.web.WebMessageBridger
import com.bririlin.kmp.base.tts.AudioTrackTTSPlayer
import com.bririlin.kmp.base.tts.ChatTTSManager
import com.bririlin.kmp.base.tts.GlobalTTSPlayStateListener
import com.bririlin.kmp.base.tts.TTSPlayerStatus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The chat's input bar model: typed text is sent to the chat's web side as its input (and the bar
 * is cleared and waits for the answer, which the web side can stop); a file the window opens with
 * is uploaded first, and the send carries it under its material id; opening the album stops the
 * chat's reading aloud.
 */
@RunWith(RobolectricTestRunner::class)
class InputBarVModelTest {

    /**
     * A minimal LifecycleOwner whose registry the test moves by hand.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun model(context: ChatWindowContext, bridger: WebMessageBridger, keepAlive: WebKeepAliveManager, scope: CoroutineScope): InputBarVModel {
        val owner = Owner()
        // The state is set before construction, so the model is created under an owner that is
        // already resumed.
        owner.registry.currentState = Lifecycle.State.RESUMED
        // The trailing lambda is passed empty.
        return InputBarVModel(context, owner, scope, bridger, keepAlive) { }
    }

    @Test
    fun typedTextIsSentToTheWebSideAndTheBarWaitsForTheAnswer() {
        val sent = mutableListOf<ToWebMessage>()
        val bridger = WebMessageBridger().apply { addSender { sent.add(it) } }
        val keepAlive = WebKeepAliveManager()
        // SupervisorJob keeps one failed child from cancelling the rest. Unconfined starts
        // coroutines in the caller's thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val vm = model(ChatWindowContext(RuntimeEnvironment.getApplication()), bridger, keepAlive, scope)

        // Text made only of spaces leaves sending disabled.
        vm.sendAction(InputBarAction.OnInputTextChange("   "))
        assertFalse(vm.inputState.value.sendEnabled)
        vm.sendAction(InputBarAction.OnInputTextChange("今天天气怎么样"))
        assertTrue(vm.inputState.value.sendEnabled)
        vm.sendAction(InputBarAction.Send)

        // single() fails on zero or several chat_input messages, so exactly one send must have
        // gone out.
        val input = sent.single { it.name == "chat_input" }.data!!
        val part = input.getJSONArray("chat_input_data").getJSONObject(0)
        assertEquals("text/plain", part.getString("mime_type"))
        assertEquals("今天天气怎么样", part.getString("content"))
        assertEquals("box", input.getString("send_entry"))
        // After sending, the bar's text is null and not an empty string.
        assertNull(vm.inputState.value.text)
        assertTrue(vm.inputState.value.canInterrupt)
        // Keep-alive stays on while an answer can still be interrupted, and the "chat_update"
        // message below turns both off.
        assertTrue(keepAlive.isKeepingAlive)

        // the web side reports the answer finished: the bar can no longer interrupt
        bridger.onWebMessage(FromWebMessage("chat_update", JSONObject().put("can_interrupt", "false")))
        assertFalse(vm.inputState.value.canInterrupt)
        assertFalse(keepAlive.isKeepingAlive)
        scope.cancel()
    }

    @Test
    fun aFileTheWindowOpensWithIsUploadedAndSentUnderItsMaterialId() {
        // The file holds 2048 bytes; the values count 0 to 127, wrap to -128, and repeat.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val inputFiles = InputFiles(InputFiles.Info(null,
            listOf(LocalFile(file.path, null, null, FileSourceType.ALBUM, null, FileFormatType.IMAGE, file.length(), "png", file.name, 64, 32, mutableMapOf())),
            false, MoreInputType.ALBUM))
        val context = ChatWindowContext(RuntimeEnvironment.getApplication(), inputBarContext = InputBarContext(inputFiles))
        val sent = mutableListOf<ToWebMessage>()
        val bridger = WebMessageBridger().apply { addSender { sent.add(it) } }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val vm = model(context, bridger, WebKeepAliveManager(), scope)

        // Up to 100 rounds of 50 ms looper time plus 20 ms real sleep. The loop exits as soon as
        // the single file is no longer UPLOADING, and single() also fails if the panel holds more
        // or fewer than one file.
        for (i in 0 until 100) {
            if (vm.inputState.value.uploadPanelState.uploadFiles.single().uploadingState != UploadFileState.UploadingState.UPLOADING) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val state = vm.inputState.value.uploadPanelState.uploadFiles.single()
        // A timed-out poll shows up here as a non-SUCCESS state.
        assertEquals(UploadFileState.UploadingState.SUCCESS, state.uploadingState)
        assertTrue(vm.inputState.value.sendEnabled)

        vm.sendAction(InputBarAction.Send)
        val part = sent.single { it.name == "chat_input" }.data!!.getJSONArray("chat_input_data").getJSONObject(0)
        assertEquals("image/png", part.getString("mime_type"))
        // The part's content is the upload's material id, not the local path.
        assertEquals(state.uploadResult!!.materialId, part.getString("content"))
        assertEquals(64, part.getJSONObject("meta").getInt("image_width"))
        // A send empties the upload panel.
        assertTrue(vm.inputState.value.uploadPanelState.uploadFiles.isEmpty())
        scope.cancel()
        file.delete()
    }

    @Test
    fun openingTheAlbumStopsTheAnswerReadAloud() {
        val states = mutableListOf<Boolean>()
        // Records every global play-state change, in order.
        val listener = GlobalTTSPlayStateListener { states.add(it) }
        ChatTTSManager.addGlobalPlayStateListener(listener)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        try {
            // createSession suspends, so runBlocking bridges it from the test thread.
            val session = runBlocking { ChatTTSManager.createSession(AudioTrackTTSPlayer(), mapOf("msg_id" to "m1")) }
            session.speak("今天天气晴朗")
            // Playback starts off the test thread; the test waits up to 250 × 20 ms = 5 s of real
            // time for it.
            for (i in 0 until 250) {
                if (ChatTTSManager.isGlobalPlaying()) break
                Thread.sleep(20)
            }
            assertTrue(ChatTTSManager.isGlobalPlaying())

            val vm = model(ChatWindowContext(RuntimeEnvironment.getApplication()), WebMessageBridger(), WebKeepAliveManager(), scope)
            // Only the album action is sent; no text and no send.
            vm.sendAction(InputBarAction.InputFile(MoreInputType.ALBUM, ClickEntry.MORE_PANEL))

            assertEquals(TTSPlayerStatus.IDLE, session.getPlayerStatus())
            assertFalse(ChatTTSManager.isGlobalPlaying())
            assertNull(ChatTTSManager.getCurrentSession())
            // Exactly three changes, ending in stopped: the album action both stopped the session
            // and cleared the current one.
            assertEquals(listOf(false, true, false), states)
        } finally {
            ChatTTSManager.removeGlobalPlayStateListener(listener)
            runBlocking { ChatTTSManager.stopAll() }
            scope.cancel()
        }
    }
}
