/*
 * Drives AI subtitle selection end to end under Robolectric. A store already holding source and
 * target languages receives SelectAISubtitle, and the test pumps the main looper until the store
 * emits a SetApolloOption event with key rw.instance.add_subtitle. setUp points both the
 * cloud_drive_host preference and the tongyi.server.url system property at a newly started
 * AppStandInServer, and tearDown undoes both before stopping it. The assertions then read the
 * resulting subtitle state and fetch the SRT from the URL carried in the event's JSON.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import android.content.Context
import android.os.Looper
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.SubtitleState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleCheckAIData
import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppStandInServer
import java.net.URL
import java.time.Duration

/**
 * The cloud player's AI subtitle: a picked AI subtitle is submitted to the drive's AI subtitle
 * service, followed until it is made, and the made subtitle is handed to the player.
 */
@RunWith(RobolectricTestRunner::class)
class AISubtitleTest {
    /**
     * Started in setUp and stopped in tearDown for each test; the host string its start() returns
     * is what both settings point at.
     */
    private lateinit var server: AppStandInServer

    /**
     * Opened anew on each call; setUp writes cloud_drive_host here, and tearDown removes just that
     * key so later tests start without it.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        val host = server.start()
        prefs().edit().putString("cloud_drive_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
    }

    @After
    fun tearDown() {
        prefs().edit().remove("cloud_drive_host").commit()
        System.clearProperty("tongyi.server.url")
        server.stop()
    }

    @Test
    fun aPickedAISubtitleIsMadeAndHandedToThePlayer() {
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1",
            subtitleState = SubtitleState(subtitleCheckAIData = SubtitleCheckAIData("zh", "en", listOf("zh", "en")))))
        val events = mutableListOf<Any>()
        // Collection starts at once on the main thread, before the dispatch, so no event the
        // action emits is missed; later emissions arrive as the looper is idled.
        val collecting = CoroutineScope(Dispatchers.Main.immediate).launch { store.events.collect { events.add(it) } }
        val context = VideoContext("v1", "v1.mp4", "super", "default", false)

        store.dispatch(SelectAISubtitle(context, "zh", "en", 1, "字幕生成中", "AI字幕", AiSubtitleType.TYPE_SOURCE))
        var added: CloudPlayerItemEvent.SetApolloOption? = null
        // Polls up to 100 times, each round idling 50 ms of looper time and sleeping 50 ms of real
        // time. If the event never arrives, added stays null and the later !! fails the test.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            added = events.filterIsInstance<CloudPlayerItemEvent.SetApolloOption>().firstOrNull { it.key == "rw.instance.add_subtitle" }
            if (added != null) break
            Thread.sleep(50)
        }
        collecting.cancel()
        // Clears the repository's result listener so no callback from the server work reaches this
        // store after the test.
        store.subtitleAIRepository().setResultListener(null)

        // The tip text expected here is the action's fifth argument with AI in front of it.
        assertTrue(events.any { it.toString().contains("AI字幕生成中") })
        val subtitleState = store.stateValue.subtitleState
        // Only the ais- prefix of the stored transfer task id is checked, not its full value.
        assertTrue(subtitleState.transferTaskId!!.startsWith("ais-"))
        assertEquals(1, subtitleState.isBilingual)
        assertEquals("en", subtitleState.targetLanguage)
        val content = JSONObject(added!!.value).getString("subtitle_content")
        val srt = URL(content).readText()
        // The served SRT must carry lines for both the source (zh) and the target (en) language of
        // video v1, which matches isBilingual being 1.
        assertTrue(srt, srt.contains("[zh] v1") && srt.contains("[en] v1"))
    }
}
