/*
 * Reducer that replaces the page's tab list, play list map and parent directory, picks the current
 * play list from the new map, keeps the old load state unless one is given, then rebuilds the
 * anthology panel.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.ParentDirInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.LoadState
import com.bririlin.kmp.kmp_clouddrive.video.model.response.BACKUP_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo

class UpdatePlayTabListReducerAction(
    private val tabListInfo: TabListInfo?,
    private val playListMap: Map<TabInfo, PlayListState>,
    private val parentDirInfo: ParentDirInfo?,
    private val loadState: LoadState? = null,
): ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // Backup series read the BACKUP_TAB_INFO entry, other scenes the current tab's entry; a
        // missing key yields null, replaced below by an empty PlayListState.
        val currtentPlayList =playListMap[if (state.sceneData?.isBackupSeries == true) BACKUP_TAB_INFO else state.playTabListState.currentPlayTab]
        return state.copy(
            loadState = if(loadState==null) (state.loadState ) else loadState,
            playTabListState = state.playTabListState.copy(
                tabListInfo = tabListInfo,
                parentDirInfo = parentDirInfo,
                playListMap = playListMap,
                currentPlayList = currtentPlayList ?: PlayListState(),
            ).let {
                // The panel is built from the already updated copy so it sees the new tab list and
                // play lists, not the old ones.
                it.copy(
                    anthologyPanelState = buildAnthologyPanelState(it),
                )
            }
        )
    }
}
