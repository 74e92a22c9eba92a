/*
 * Reducer that points the anthology panel at a chosen tab, rebuilding its tab layers, showing the
 * mask and setting its cached play list.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.PanelTabInfo
import com.bririlin.kmp.kmp_clouddrive.video.getTabLayers
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo

class UpdatePanelSelectedTab(
    val tabInfo:TabInfo
):ReducerAction<CloudPlayerPageState>{
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        val currentPlayTab = state.playTabListState.currentPlayTab
        val currentPanel = state.playTabListState.anthologyPanelState
        // A tab with sub tabs gets no cached list; otherwise the cache is that tab's entry in
        // playListMap, or null when the map has no entry for it.
        val newPlayList = if (!tabInfo.hasSubTabs) {
            state.playTabListState.playListMap[tabInfo]
        }else {
            null
        }
        // A null result from getTabLayers becomes an empty list, so tabLayers is never null.
        return state.copy(
            playTabListState = state.playTabListState.copy(
                anthologyPanelState = currentPanel.copy(
                    tabLayers = getTabLayers(
                        playTabListState = state.playTabListState,
                        selectedTab = tabInfo.tabId
                    ) ?: emptyList(),
                    showMask = true,
                    selectedTab = PanelTabInfo(tabInfo),
                    cacheData = newPlayList
                )
            )
        )
    }
}
