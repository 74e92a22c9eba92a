/*
 * Checks that InitExternalSubtitleWithLocalDataAction merges the imported-subtitle JSON saved
 * under subtitle_import_v1 (v1 being the store's fid) into the store's subtitle list. Two imports
 * are saved, and one of them starts with the stem of the video title. One embedded track is
 * already in state. After the looper runs, the list must hold the title-matching import first,
 * then the other import, then the embedded track.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import android.content.Context
import android.os.Looper
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.SubtitleState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The subtitles the user imported for a video join its subtitle list, named after the video first, ahead of the others. */
@RunWith(RobolectricTestRunner::class)
class InitExternalSubtitleWithLocalDataTest {
    /**
     * This is the same preference file the action reads; tearDown clears all of it so saved
     * imports do not carry over into other tests.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cloud_player_subtitle", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        prefs().edit().clear().commit()
    }

    @Test
    fun importedSubtitlesLeadTheList() {
        // The key ends with the video's fid, and each import entry uses snake_case keys.
        prefs().edit().putString("subtitle_import_v1", """{"listImportSubtitles":[
            {"fid":"s1","file_name":"notes.srt","size":90,"file_path":"/sdcard/notes.srt"},
            {"fid":"s2","file_name":"movie.chs.srt","size":120,"file_path":"/sdcard/movie.chs.srt"}]}""").commit()
        val inside = SubtitleInfo(fid = "inside", subtitleType = 1, index = 0)
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "v1", title = "movie.mp4",
            subtitleState = SubtitleState(subtitleInfoList = listOf(inside))))

        store.dispatch(InitExternalSubtitleWithLocalDataAction(VideoContext("v1", "movie.mp4", "super", "default", false)))
        shadowOf(Looper.getMainLooper()).idle()

        val list = store.stateValue.subtitleState.subtitleInfoList
        // s2 (movie.chs.srt, which matches movie.mp4) comes first even though it was saved second.
        assertEquals(listOf("s2", "s1", "inside"), list.map { it.fid })
        assertEquals("/sdcard/movie.chs.srt", list[0].filePath)
        // Imported entries are marked userAdd and get type 3, unlike the embedded track's type 1.
        assertTrue(list[0].userAdd && list[0].subtitleType == 3)
        assertEquals(null, store.stateValue.subtitleState.pendingSubtitleInfo)
    }
}
