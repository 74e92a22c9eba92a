/*
 * Reducer that adds a user-imported subtitle file to the panel's normal subtitle list. It builds a
 * SubtitleInfo of type 3 from the import data and inserts it ahead of the existing type 3 entries.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.utils.KmpFileUtils
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils.VideoSubtitleParseHelper
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.VideoImportSubtitleData

import java.util.ArrayList

class AddManualExternalSubtitle(
    private val subtitleData: VideoImportSubtitleData,
) : ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        // The extension is lowercased before the check, so both .sup and .SUP files are marked
        // graphic; the import batch id is carried over from the import data.
        val subtitleInfo = SubtitleInfo().apply {
            fid = subtitleData.fid
            fileName = subtitleData.fileName
            size = subtitleData.size
            subtitleType = 3
            isUserAdd = true
            // sup 格式为图形字幕
            isGraphic = KmpFileUtils.getFileExtension(subtitleData.fileName).lowercase() == "sup"
            externalExtraInfo = VideoSubtitleParseHelper.parseExternalExtraInfo(subtitleData.fileName)
            importBatchId = subtitleData.batchId
        }

        // A fresh list is filled from the panel list, so the previous state's list is not changed.
        val curSubtitleList = ArrayList<SubtitleInfo>()
        curSubtitleList.addAll(state.subtitleState.panelState.normalSubtitleInfoList)
        // 插到第一个外挂字幕之前，没有外挂字幕则追加到末尾
        var index = curSubtitleList.indexOfFirst { it.subtitleType == 3 }
        // Example: with types [1, 1, 3, 3] the first 3 is at index 2, so the new entry lands at
        // index 2 and becomes the first type 3 entry. With no type 3 entry, or an empty list, it
        // is appended.
        if (index == -1) {
            curSubtitleList.add(subtitleInfo)
        } else {
            curSubtitleList.add(index, subtitleInfo)
        }
        val newPanelState = state.subtitleState.panelState.copy(
            normalSubtitleInfoList = curSubtitleList
        )
        return state.copy(
            subtitleState = state.subtitleState.copy(
                panelState = newPanelState
            )
        )
    }
}
