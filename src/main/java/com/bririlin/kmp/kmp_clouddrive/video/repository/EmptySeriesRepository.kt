/*
 * Provides a play list of exactly one item, built from the player page parameters, that never
 * loads more. The constructor turns the page parameters into a FileModel and a PlayInfo. It wraps
 * them in a PlayListState with no previous or next page and registers that state under
 * DEFAULT_TAB_INFO. The getters then return these fixed values, while tab-list requests and paging
 * always fail.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.exception.ErrorCode
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.video.ParentDirInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.DEFAULT_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import kotlinx.serialization.json.JsonObject

open class EmptySeriesRepository(scene: RepositoryFactory.PlayListScene, playerPageParams: CloudPlayerPageParams) : IRepository(scene) {
    override suspend fun requestTabList(currentTap: TabInfo?): Result<TabListInfo> {
        // Tab listing always fails with ERROR_TAB_LIST_INFO_NULL, and getTabListInfo matches this
        // by returning null.
        return Result.failure(ResultException(ErrorCode.ERROR_TAB_LIST_INFO_NULL, "tabListInfo is null"))
    }

    override fun getTabListInfo(): TabListInfo? = null

    override suspend fun loadMoreImpl(currentTap: TabInfo, direction: String, size: Int, isSync: Boolean, otherData: JsonObject?): Result<PlayListState> {
        // Paging fails with ERROR_HAS_NO_MORE for every direction and size, consistent with
        // hasPrev and hasNext both being false.
        return Result.failure(ResultException(ErrorCode.ERROR_HAS_NO_MORE, "has no more data"))
    }

    /**
     * Holds only the DEFAULT_TAB_INFO entry, which points to the same PlayListState object that
     * playListState holds.
     */
    private val playListStates: Map<TabInfo, PlayListState>
    private var parentDirInfo: ParentDirInfo? = null
    private var playListState: PlayListState

    override fun getPlayListStates() = playListStates
    override fun getParentDirInfo() = parentDirInfo
    override fun getPlayListState() = playListState

    init {
        // pFid and scenePos come from sceneData and are null when it is absent. A scenePos string
        // that does not parse as a Long also becomes null instead of throwing.
        val fileModel = FileModel(
            fid = playerPageParams.fid,
            pFid = playerPageParams.sceneData?.scenePdirFid,
            fileName = playerPageParams.playFileName,
            thumbnail = playerPageParams.thumbnail,
            fileSize = playerPageParams.size,
            nameSpace = playerPageParams.nameSpace,
            scenePos = playerPageParams.sceneData?.scenePos?.toLongOrNull(),
            fileSource = playerPageParams.fileSource,
        )
        val playList = listOf(
            PlayItem(
                fileModel, PlayInfo(
                    defaultResolutionName = playerPageParams.defaultResolutionName,
                    originDefaultResolutionName = playerPageParams.originDefaultResolutionName,
                    videoList = playerPageParams.videoList,
                    lastPlayInfo = playerPageParams.lastPlayInfo,
                    audioList = playerPageParams.audioList,
                    localFilePath = playerPageParams.localFilePath,
                    cookie = playerPageParams.cookie,
                    objKey = playerPageParams.objKey,
                    seekPreviewData = playerPageParams.seekPreviewData
                )
            )
        )
        // With hasPrev and hasNext both false, the single item is both ends of the list.
        playListState = PlayListState(
            playList = playList,
            hasPrev = false,
            hasNext = false,
        )
        playListStates = mutableMapOf<TabInfo, PlayListState>().apply {
            this.put(DEFAULT_TAB_INFO, playListState)
        }
    }
}
