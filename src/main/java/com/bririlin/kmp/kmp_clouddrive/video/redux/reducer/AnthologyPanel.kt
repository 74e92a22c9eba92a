package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.kmp_clouddrive.video.AnthologyPanelState
import com.bririlin.kmp.kmp_clouddrive.video.PanelTabInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayTabListState
import com.bririlin.kmp.kmp_clouddrive.video.findTabLayers

/** The series panel opened on the playing tab, showing its list. */
internal fun buildAnthologyPanelState(state: PlayTabListState): AnthologyPanelState =
    state.anthologyPanelState.copy(
        tabLayers = findTabLayers(state, state.currentPlayTab.tabId) ?: emptyList(),
        panelTabInfo = PanelTabInfo(state.currentPlayTab),
        selectedTab = PanelTabInfo(state.currentPlayTab),
        playListState = state.currentPlayList,
    )

/** The panel keeps its tab; its list is read again: the tab's loaded list, else the playing list for the playing tab. */
internal fun refreshAnthologyPanelState(state: PlayTabListState): AnthologyPanelState {
    val panel = state.anthologyPanelState
    val tab = panel.panelTabInfo?.tabInfo ?: state.currentPlayTab
    return panel.copy(
        playListState = state.playListMap[tab] ?: if (tab == state.currentPlayTab) state.currentPlayList else panel.playListState,
    )
}
