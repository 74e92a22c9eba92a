/*
 * Reducer that adds a user-imported subtitle file to the item's subtitle list. It builds a type 3
 * record from the import data and marks it graphic when the file extension is sup. It inserts the
 * record just before the first existing type 3 entry, so the newest import comes first among them.
 * If there is no such entry, the record goes at the end.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.base.utils.KmpFileUtils
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleExternalService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.VideoImportSubtitleData

class AddManualExternalSubtitle(private val subtitleData: VideoImportSubtitleData):ReducerAction<CloudPlayerItemState> {
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState {
        //创建手动加载字幕类型
        val addSubtitleInfo = SubtitleInfo().apply {
            fid  = subtitleData.fid
            fileName  = subtitleData.fileName
            size = subtitleData.size
            subtitleType = 3
            userAdd = true
            // Lowercasing makes SUP or Sup count the same as sup.
            isGraphic = KmpFileUtils.getFileExtension(subtitleData.fileName).lowercase() == "sup"
            this.externalExtraInfo = SubtitleExternalService.getExternalSubtitleExtraInfo(subtitleData.fileName)
        }
        // A fresh list is filled and edited, and the new state gets that list.
        val infoList = mutableListOf<SubtitleInfo>()
        infoList.addAll(state.subtitleState.subtitleInfoList)
        val addSubtitleAll = infoList.indexOfFirst { it.subtitleType == 3 }
        if (addSubtitleAll == -1){
            infoList.add(addSubtitleInfo)
        }else{
            infoList.add(addSubtitleAll,addSubtitleInfo)
        }
        return state.copy(subtitleState = state.subtitleState.copy(
            subtitleInfoList = infoList
        ))
    }
}
