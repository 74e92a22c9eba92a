/*
 * Tests the player's panel controllers against a real activity lifecycle and a page store and item
 * store made for each test instance. Each controller takes the lifecycle and both stores. A test
 * sends panel intents with dispatchIntent, idles the main looper, and compares what the two
 * collectors recorded from the stores' events together with store state. The download test
 * destroys the activity to show that later intents emit nothing. The forward-step test builds a
 * second page store to show that it starts with the chosen step.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller

import android.os.Looper
import androidx.activity.ComponentActivity
import com.bririlin.kmp.base.lifecycle.LifecycleAgent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageEvent
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.AudioTrackPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.DownloadPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.ForwardStepPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.middleware.InitStoreMiddlewareAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.middleware.ItemHandleOptionResultMiddlewareAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The cloud player's panel controllers, made as the player page makes them: over the page's lifecycle and the
 * page's and the video's stores (no file of this version holds the player page, so the test is that page). A panel's
 * click goes in as its intent; what comes out is the stores' events and state that the page shows.
 */
@RunWith(RobolectricTestRunner::class)
class PanelControllersTest {
    /**
     * setup() takes the activity to the resumed state. JUnit makes a new instance for each test,
     * so each test gets its own page, stores and collectors.
     */
    private val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val lifecycle = LifecycleAgent(page.get().lifecycle)
    private val pageStore = CloudPlayerPageStore()
    private val itemStore = CloudPlayerItemStore(CloudPlayerItemState(fid = "f1"))
    private val pageEvents = mutableListOf<Any>()
    private val itemEvents = mutableListOf<Any>()
    /**
     * The collectors start when the instance is built, on Main.immediate, so both are subscribed
     * before any intent is sent.
     */
    private val collectors: List<Job> = CoroutineScope(Dispatchers.Main.immediate).run {
        listOf(launch { pageStore.events.collect { pageEvents.add(it) } }, launch { itemStore.events.collect { itemEvents.add(it) } })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun closePage() {
        // Only the collectors are cancelled here. The activity is destroyed only in the download
        // test.
        collectors.forEach { it.cancel() }
    }

    @Test
    fun theDownloadPanelsButtonsOpenItsTipsAndStartTheDownload() {
        val controller = DownloadPanelController(lifecycle, itemStore, pageStore)
        val hd = Resolution(name = "super")
        controller.dispatchIntent(DownloadPanelIntent.ClickDownloadTipIntent)
        controller.dispatchIntent(DownloadPanelIntent.ClickConfirmBtnIntent(hd))
        controller.dispatchIntent(DownloadPanelIntent.ClickKnowBtnIntent)
        controller.dispatchIntent(DownloadPanelIntent.ClickMobileDownloadIntent)
        controller.dispatchIntent(DownloadPanelIntent.ClickWaitWifiIntent)
        idle()
        // Each list is checked in order, but how page events and item events interleave is not
        // checked.
        assertEquals(listOf(CloudPlayerPageEvent.ShowDownloadTipPanelEvent, CloudPlayerPageEvent.CreateDownloadTaskEvent(hd),
            CloudPlayerPageEvent.ShowDownloadPanelEvent, CloudPlayerPageEvent.ShowDownloadPanelEvent), pageEvents)
        assertEquals(listOf(CloudPlayerItemEvent.OnShowWifiTipViewEvent(false), CloudPlayerItemEvent.OnShowWifiTipViewEvent(false)), itemEvents)

        // once the page is gone, its panels' clicks start nothing
        page.pause().stop().destroy()
        // After the destroy this confirm adds no CreateDownloadTaskEvent, so the page events stay
        // at four.
        controller.dispatchIntent(DownloadPanelIntent.ClickConfirmBtnIntent(hd))
        idle()
        assertEquals(4, pageEvents.size)
    }

    @Test
    fun theForwardStepChosenIsThePlayersStepAndTheNextPlayersToo() {
        ForwardStepPanelController(lifecycle, itemStore, pageStore).dispatchIntent(ForwardStepPanelIntent.ClickForwardStepIntent(30))
        idle()
        assertEquals(listOf<Any>(CloudPlayerPageEvent.DismissAllPanelEvent), pageEvents)
        // Choosing 30 sets the page store's step and also dismisses every panel.
        assertEquals(30, pageStore.stateValue.forwardSent)

        // A store built after the choice runs its init middleware and reads 30, not its default.
        val nextPlayer = CloudPlayerPageStore()
        nextPlayer.dispatch(InitStoreMiddlewareAction())
        idle()
        assertEquals(30, nextPlayer.stateValue.forwardSent)
    }

    @Test
    fun theAudioTrackChosenIsAskedOfThePlayerAndTakenWhenItIsDone() {
        val controller = AudioTrackController(lifecycle, itemStore, pageStore)
        val english = AudioTrackInfo(index = 2, name = "English", language = "en")
        controller.dispatchIntent(AudioTrackPanelIntent.ClickAudioTrackIntent(english))
        idle()
        assertEquals(listOf<Any>(CloudPlayerPageEvent.DismissAllPanelEvent), pageEvents)
        // The option carries the track's index, 2, as the string "2".
        assertEquals(listOf<Any>(CloudPlayerItemEvent.SetApolloOption("rw.instance.select_audio", "2")), itemEvents)

        // the player reports the switch done; the same track chosen again asks nothing more of it
        itemStore.dispatch(ItemHandleOptionResultMiddlewareAction("rw.instance.select_audio", true, english))
        // A true result for "rw.instance.select_audio" makes english the current track.
        idle()
        assertEquals(english, itemStore.stateValue.audioState.currentAudioTrackInfo)
        // The repeat click still dismisses the panels, so page events go from 1 to 2. It sends no
        // second SetApolloOption, so item events stay at 1.
        controller.dispatchIntent(AudioTrackPanelIntent.ClickAudioTrackIntent(english))
        idle()
        assertEquals(2, pageEvents.size)
        assertEquals(1, itemEvents.size)
    }
}
