/*
 * Covers three subtitle actions on a CloudPlayerItemStore, each dispatch followed by idling the
 * main looper. SelectSubtitleWithTipsAction makes the given track current and clears the pending
 * one. It also emits a select_subtitle option carrying the track index and a success tip, and
 * saves the pick as JSON under subtitle_pick_ followed by the fid. The second test shows the same
 * result for a user-added type-3 track at index 0. InitExternalSubtitleMiddlewareAction places
 * drive subtitles after the existing track, with the one named after the video first.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import android.content.Context
import android.os.Looper
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player's subtitle pick: the picked track becomes the video's subtitle, the player is told, the pick is remembered. */
@RunWith(RobolectricTestRunner::class)
class SelectSubtitleTest {
    /**
     * Holds the remembered pick; it is cleared after every test.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cloud_player_subtitle", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        prefs().edit().clear().commit()
    }

    @Test
    fun pickedTrackIsShownAndRemembered() {
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1"))
        val events = mutableListOf<Any>()
        // Collection begins before the dispatch, so the option and tip events emitted by the
        // action are captured.
        val collecting = CoroutineScope(Dispatchers.Main.immediate).launch { store.events.collect { events.add(it) } }
        val track = SubtitleInfo(fileName = "中文", subtitleType = 1, index = 2)

        store.dispatch(SelectSubtitleWithTipsAction(VideoContext("v1", "v1.mp4", "super", "default", false), track))
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()

        assertEquals(track, store.stateValue.subtitleState.curSubtitleInfo)
        assertEquals(null, store.stateValue.subtitleState.pendingSubtitleInfo)
        // The option value is the track's index as a string, "2" here.
        assertTrue(events.contains(CloudPlayerItemEvent.SetApolloOption("rw.instance.select_subtitle", "2")))
        assertTrue(events.any { it.toString().contains("字幕加载成功") })
        // A missing key falls back to an empty JSON object, so getInt would then throw rather than
        // let the test pass.
        val pick = JSONObject(prefs().getString("subtitle_pick_v1", "{}")!!)
        assertEquals(1, pick.getInt("subtitle_type"))
        assertEquals(2, pick.getInt("index"))
    }

    @Test
    fun anAddedSubtitleOnThePlayerFirstTrackShowsAsLoaded() {
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1"))
        val events = mutableListOf<Any>()
        val collecting = CoroutineScope(Dispatchers.Main.immediate).launch { store.events.collect { events.add(it) } }
        val added = SubtitleInfo(fid = "s1", fileName = "v1.srt", subtitleType = 3, index = 0)

        store.dispatch(SelectSubtitleWithTipsAction(VideoContext("v1", "v1.mp4", "super", "default", false), added))
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()

        assertEquals(added, store.stateValue.subtitleState.curSubtitleInfo)
        assertTrue(events.any { it.toString().contains("字幕加载成功") })
    }

    @Test
    fun driveSubtitlesJoinTheListNamedAfterTheVideoFirst() {
        val track = SubtitleInfo(fileName = "内嵌", subtitleType = 1, index = 0)
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1", title = "Movie.mkv"))
        // The reducer action sets the list directly, so the middleware below starts from one
        // embedded track.
        store.dispatch(UpdateSubtitleReducerAction(store.stateValue.subtitleState.copy(subtitleInfoList = listOf(track))))
        val other = SubtitleInfo(fid = "s2", fileName = "notes.srt", subtitleType = 2)
        val named = SubtitleInfo(fid = "s1", fileName = "Movie.chs.srt", subtitleType = 2)

        store.dispatch(InitExternalSubtitleMiddlewareAction(VideoContext("v1", "Movie.mkv", null, "default", false), listOf(other, named), false))
        shadowOf(Looper.getMainLooper()).idle()

        val list = store.stateValue.subtitleState.subtitleInfoList
        // Movie.chs.srt matches the Movie.mkv stem and moves ahead of notes.srt, but both come
        // after the embedded track.
        assertEquals(listOf("内嵌", "Movie.chs.srt", "notes.srt"), list.map { it.fileName })
        assertEquals("简体中文", list[1].externalExtraInfo?.language)
        // The drive subtitle placed in the list carries index -1.
        assertEquals(-1, list[1].index)
    }
}
