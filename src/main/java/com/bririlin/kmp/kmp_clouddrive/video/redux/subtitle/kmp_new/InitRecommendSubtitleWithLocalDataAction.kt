/*
 * Adds the recommended subtitles kept in local history for the current video to the subtitle
 * panel's normal list, then asks for the list to be sorted. The action reads the video fid from
 * store state and loads that video's history from SubtitleHistoryService. It drops entries whose
 * fid is already present among type-3 subtitles and turns the rest into SubtitleInfo objects
 * marked as recommended. It appends these after the existing list and dispatches a panel-state
 * update, then SortExternalSubtitleAction. Nothing is dispatched when the fid is null or empty,
 * when the history is missing or empty, or when every entry is already listed.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils.VideoSubtitleParseHelper
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import com.bririlin.kmp.kmp_clouddrive.video.subtitle.SubtitleHistoryService

/**
 * 从本地历史记录初始化推荐字幕的 action
 */
internal class InitRecommendSubtitleWithLocalDataAction(
    val context: VideoContext
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        val currentFid = store.getState().value.fid
        if (currentFid.isNullOrEmpty()) {
            return
        }

        val historyData = SubtitleHistoryService.getRecommendSubtitleHistory(currentFid)
        if (null == historyData || historyData.listRecommendSubtitles.isEmpty()) {
            return
        }

        // 检查是否已经有recommend字幕在列表中（避免重复添加）
        val currentSubtitleList = store.getState().value.subtitleState.panelState.normalSubtitleInfoList
        // Only type-3 entries are compared, so a history fid that matches a subtitle of another
        // type is still added. For example, if the list holds type-1 "a" and type-3 "b" and the
        // history holds a, b and c, then a and c are added. The set is not updated inside the
        // loop, so duplicate fids within the history all get through.
        val existingFids = currentSubtitleList.filter { s -> s.subtitleType == 3 }
            .map { s -> s.fid }
            .toSet()

        // 过滤掉已存在的字幕（通过fid比对）
        val newRecommendSubtitles = mutableListOf<SubtitleInfo>()
        historyData.listRecommendSubtitles.forEach { recommendData ->
            if (!existingFids.contains(recommendData.fid)) {
                // 转换为SubtitleInfo对象
                val subtitleInfo = SubtitleInfo().apply {
                    fid = recommendData.fid
                    fileName = recommendData.fileName
                    size = recommendData.size
                    filePath = recommendData.filePath
                    subtitleType = 3 // 推荐字幕类型
                    userAdd = false

                    // 解析字幕信息
                    val parseInfo = VideoSubtitleParseHelper.parseExternalExtraInfo(recommendData.fileName)
                    parseInfo.recommend = true // 标记为推荐字幕
                    externalExtraInfo = parseInfo

                    videoFid = store.getState().value.fid
                }
                newRecommendSubtitles.add(subtitleInfo)
            }
        }

        if (newRecommendSubtitles.isNotEmpty()) {
            ULog.info(
                "NewSubtitleMiddlewareAction",
                "InitRecommendSubtitle: adding ${newRecommendSubtitles.size} recommend subtitles for video $currentFid"
            )


            // 将推荐字幕添加到现有列表
            val updatedList = ArrayList<SubtitleInfo>()
            // The list is read from state again, and existing entries keep their order ahead of
            // the new ones; the sort dispatched afterwards decides the final order.
            updatedList.addAll(store.getState().value.subtitleState.panelState.normalSubtitleInfoList)
            updatedList.addAll(newRecommendSubtitles)

            // 更新字幕面板状态
            store.dispatch(
                UpdateSubtitlePanelState(
                    store.getState().value.subtitleState.panelState.copy(
                        normalSubtitleInfoList = updatedList
                    )
                )
            )

            // 执行字幕排序
            store.dispatch(SortExternalSubtitleAction(context))
        }
    }
}
