/*
 * Switches the playing tab, its play list and the current item in the page state, and reopens the
 * anthology panel when the tab is a new one. Missing arguments fall back to the current values,
 * and refreshAnthologyPanelState runs last on the already-updated state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.log.Log
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.PanelTabInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.findTabLayers
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo

/**
 * 切换正在播放的选集
 */
class ChangePlayingTabReducerAction(
    val tabInfo: TabInfo,
    val playItem: PlayItem? = null,
    private val playListState: PlayListState? = null,
) : ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        val playTabListState = state.playTabListState
        val pi = playItem ?: state.playTabListState.currentIndex
        val pls = playListState ?: state.playTabListState.currentPlayList
        // An empty play list is only logged with a stack trace; the switch still goes ahead.
        if (pls.playList.isEmpty()) {
            Log.e("dev_tag", "ChangePlayingTabReducerAction ${Log.getStackTraceString(Throwable())} ")
        }
        var anthologyPanelState = playTabListState.anthologyPanelState
        // Selecting the tab already playing keeps the panel as it is; a different tabId expands it
        // on that tab.
        if(playTabListState.currentPlayTab.tabId != tabInfo.tabId){
            val tabLayers = findTabLayers(state.playTabListState, tabInfo.tabId) ?: listOf()
            // The lookup is keyed by the TabInfo itself and yields null when the map has no entry
            // for it.
            val playListState = playTabListState.playListMap[tabInfo]
            anthologyPanelState = anthologyPanelState.copy(
                tabLayers = tabLayers,
                isExpanded = true,
                panelTabInfo = PanelTabInfo(tabInfo),
                playListState = playListState
            )
        }
        return state.copy(playTabListState = playTabListState.copy(
            currentPlayTab = tabInfo,
            currentPlayList = pls,
            currentIndex = pi,
            anthologyPanelState = anthologyPanelState
        ).let {
            it.copy(anthologyPanelState = refreshAnthologyPanelState(it))
        })
    }
}
