/*
 * Tests the cloud player's two stores by dispatching reducer and middleware actions and then
 * reading stateValue. The item store gets resolution, seeking and cache-segment actions while a
 * collector on the main dispatcher records its events. The page store first loads saved settings
 * through InitStoreMiddlewareAction, then takes a tab list, a tab switch and a subtitle colour.
 * Each test idles the main looper after middleware actions and before checking their results.
 */
package com.bririlin.kmp.kmp_clouddrive.video

import android.os.Looper
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.video.model.CacheSegInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.DownUpScrollWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.middleware.InitStoreMiddlewareAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.middleware.ItemSeekEndMiddlewareAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.ChangePlayingTabReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdateCacheSegInfoListReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdateItemPlayInfoReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayTabListReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemStateReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.ChangeSubtitleTextColor
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cloud player's stores: play actions change an item's state, the page reads its saved settings and tabs. */
@RunWith(RobolectricTestRunner::class)
class CloudPlayerStoreTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun itemStoreTakesPlayAndSeekActions() {
        val store = CloudPlayerItemStore(CloudPlayerItemState(fid = "f1"))
        val events = mutableListOf<Any>()
        // Main.immediate starts the collector at once on the test thread, so it is subscribed
        // before the first dispatch.
        val sub = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main.immediate).launchCollect(store, events)
        val hd = Resolution(name = "super")
        // Two resolutions are offered and hd is chosen as the current one.
        store.dispatch(UpdateItemPlayInfoReducerAction(PlayInfo(videoList = listOf(hd, Resolution(name = "normal"))), hd))
        store.dispatch(UpdatePlayerItemStateReducerAction(seeking = true))
        // Ending a user seek clears seeking and emits OnSeekEnd(true).
        store.dispatch(ItemSeekEndMiddlewareAction(userSeek = true))
        idle()
        assertEquals(hd, store.stateValue.currentResolution)
        assertEquals(2, store.stateValue.playInfo?.videoList?.size)
        assertFalse(store.stateValue.seeking)
        assertEquals(listOf<Any>(CloudPlayerItemEvent.OnSeekEnd(true)), events)
        // The collector is cancelled here so it does not outlive the test.
        sub.cancel()

        // one cached span that covers the whole stream (within 500 ms) is complete; two spans are not
        store.dispatch(UpdateCacheSegInfoListReducerAction(mutableListOf(CacheSegInfo(0, 60000, 59800))))
        assertTrue(store.stateValue.isComplete)
        store.dispatch(UpdateCacheSegInfoListReducerAction(mutableListOf(CacheSegInfo(0, 100, 59800), CacheSegInfo(200, 59800, 59800))))
        assertFalse(store.stateValue.isComplete)
    }

    @Test
    fun pageStoreReadsSettingsAndSwitchesTabs() {
        // The settings are written before the store exists so that InitStoreMiddlewareAction reads
        // them. A saved false for down-up scroll shows up as VolumeLight.
        SharedPreferences.putInt("cloud_player_forward_step", 15)
        SharedPreferences.putBoolean("cloud_player_down_up_scroll", false)
        val store = CloudPlayerPageStore()
        store.dispatch(InitStoreMiddlewareAction())
        idle()
        assertEquals(15, store.stateValue.forwardSent)
        assertEquals(DownUpScrollWay.VolumeLight, store.stateValue.downUpScrollWay)
        // No long-press speed is written here, so the store's 2.0 comes without a saved value.
        assertEquals(2.0f, store.stateValue.longPressPlaySpeed.speed)

        val season2 = TabInfo(tabId = "s2")
        // The top row holds "s1" and "show", and "show" nests one sub-tab, season2. The play list
        // is keyed by season2.
        val tabs = TabListInfo(listOf(TabInfo(tabId = "s1"), TabInfo(tabId = "show", hasSubTabs = true, subTabs = listOf(season2))))
        val list = PlayListState(listOf(PlayItem(FileModel(fid = "e1"))), hasNext = true)
        store.dispatch(UpdatePlayTabListReducerAction(tabs, mapOf(season2 to list), null))
        // The panel's tab layers give the worked indexes: "show" is index 1 in the top row [s1,
        // show], and season2 is index 0 among show's sub-tabs.
        store.dispatch(ChangePlayingTabReducerAction(season2))
        val tabState = store.stateValue.playTabListState
        assertEquals(season2, tabState.currentPlayTab)
        assertEquals(list, tabState.anthologyPanelState.playListState)
        // the panel shows the row down to the nested season: the top row with "show" chosen, then its seasons
        assertEquals(listOf(1, 0), tabState.anthologyPanelState.tabLayers.map { it.index })

        store.dispatch(ChangeSubtitleTextColor("#FFCC00"))
        assertEquals("#FFCC00", store.stateValue.subtitleState.setting.textColor)
        // The colour also goes through the subtitle setting service, so reading it back for fid
        // "f1" returns "#FFCC00".
        assertEquals("#FFCC00", CloudPayerServices.getService(com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService::class).getSettingInfo("f1").textColor)
    }

    /**
     * The helper launches a coroutine that adds each event from the item store to the given list
     * until it is cancelled.
     */
    private fun kotlinx.coroutines.CoroutineScope.launchCollect(store: CloudPlayerItemStore, into: MutableList<Any>) =
        launch { store.events.collect { into.add(it) } }
}
