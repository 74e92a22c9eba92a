/*
 * Supplies a paged play list that has no tabs, keeping every page under the single
 * DEFAULT_TAB_INFO key. The constructor builds a one-item list from the page parameters, so
 * playback can start before any request. loadMoreImpl routes to requestPlayList, which asks
 * CloudDriveVideoService for a page using the subclass's buildRequestParams and then replaces both
 * the current state and the map entry. requestParentInfo only works after a play list response has
 * set parentDirInfo, and it then fills in the title and date once.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.exception.ErrorCode
import com.bririlin.kmp.exception.ParentInfoErrorCode
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.api.CloudDriveVideoService
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.video.ParentDirInfo
import com.bririlin.kmp.kmp_clouddrive.video.PlayItem
import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.DEFAULT_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.model.response.ParentDirInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.PlayListInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabListInfo
import kotlinx.serialization.json.JsonObject

abstract class NoTabSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    protected val playerPageParams: CloudPlayerPageParams,
) : IRepository(scene) {

    /**
     * Stays null until a play list response carries metaData; title and date are added later by
     * requestParentInfo.
     */
    private var parentDirInfo: ParentDirInfo? = null
    private var playListState: PlayListState
    private val playListStates = mutableMapOf<TabInfo, PlayListState>()

    init {
        val item = FileModel(
            fid = playerPageParams.fid,
            pFid = playerPageParams.sceneData?.scenePdirFid,
            fileName = playerPageParams.playFileName,
            fileSize = playerPageParams.size,
            thumbnail = playerPageParams.thumbnail,
            fileSource = playerPageParams.fileSource,
            nameSpace = playerPageParams.nameSpace,
            orderExtInfoTimestamp = when {
                // A non-empty taskUpdatedAt takes priority even when it isn't numeric: "1700"
                // gives 1700, but "abc" gives null and scenePos is not tried.
                playerPageParams.taskUpdatedAt?.isNotEmpty() == true -> {
                    playerPageParams.taskUpdatedAt?.toLongOrNull()
                }

                else -> playerPageParams.sceneData?.scenePos?.toLongOrNull()
            }
        )
        val playInfo = PlayInfo(
            defaultResolutionName = playerPageParams.defaultResolutionName,
            originDefaultResolutionName = playerPageParams.originDefaultResolutionName,
            videoList = playerPageParams.videoList,
            lastPlayInfo = playerPageParams.lastPlayInfo,
            audioList = playerPageParams.audioList,
            localFilePath = playerPageParams.localFilePath,
            cookie = playerPageParams.cookie,
            seekPreviewData = playerPageParams.seekPreviewData,
            objKey = playerPageParams.objKey,
            needFetchPreviewData = playerPageParams.needFetchPreviewData
        )
        // Both flags start true so that the first page request in either direction gets past the
        // hasNext/hasPrev guards in requestPlayList.
        playListState =
            PlayListState(
                playList = listOf(PlayItem(item, playInfo)),
                hasPrev = true,
                hasNext = true
            )
        // requestPlayList relies on this entry existing when it reads the previous state with !!.
        playListStates[DEFAULT_TAB_INFO] = playListState
    }

    /**
     * Replaces only the current state; the DEFAULT_TAB_INFO entry in playListStates is left
     * unchanged.
     */
    protected fun setPlayListState(state: PlayListState) {
        playListState = state
    }

    override suspend fun loadMoreImpl(
        tabInfo: TabInfo,
        pdirFid: String,
        page: Int,
        reverse: Boolean,
        params: JsonObject?,
    ): Result<PlayListState> {
        // tabInfo, reverse and params are ignored; each page is keyed only by pdirFid and page.
        return requestPlayList(pdirFid, page)
    }

    override fun getPlayListState(): PlayListState {
        return playListState
    }

    override fun getParentDirInfo(): ParentDirInfo? {
        return parentDirInfo
    }

    /**
     * Returns the live map, so callers that change it also change this repository's state.
     */
    override fun getPlayListStates(): MutableMap<TabInfo, PlayListState> {
        return playListStates
    }

    override fun getTabListInfo(): TabListInfo? = null

    override suspend fun requestParentInfo(): Result<ParentDirInfo> {
        if (playerPageParams.sceneData?.scenePdirFid.isNullOrEmpty()) {
            return Result.failure(ResultException(ParentInfoErrorCode.NOT_VALID_PARENT_FID, "not valid parent id"))
        }
        // Without a prior play list response there is no total or pdirFid to attach the title and
        // date to.
        val parentDirInfo = parentDirInfo
            ?: return Result.failure(ResultException(ParentInfoErrorCode.NOT_VALID_PLAY_LIST_INFO, "should request play list first"))
        // A non-null date means this lookup already succeeded, so the cached info is returned with
        // no request.
        if (parentDirInfo.date != null) {
            return Result.success(parentDirInfo)
        }
        // The !! is reached only after the null-or-empty check above has passed.
        val params = mutableMapOf("fid" to playerPageParams.sceneData?.scenePdirFid!!)
        // The two special folder ids also ask the service for root info limited to the updated_at
        // field.
        when (playerPageParams.sceneData?.scenePdirFid) {
            "0" -> {
                params["fetch_root_info"] = "1"
                params["fetch_root_field"] = "updated_at"
            }

            "2" -> {
                params["fetch_root_info"] = "1"
                params["fetch_root_field"] = "updated_at"
            }
        }
        val result = CloudDriveVideoService.requestParentDirInfo(params)
        if (result.isSuccess) {
            val response: ParentDirInfoResponse = result.getOrThrow()
            // A response without updatedAt is rejected, so date stays null and a later call will
            // try the request again.
            if (null == response.updatedAt) {
                return Result.failure(ResultException(ParentInfoErrorCode.INVALID_RESPONSE, "not valid response data"))
            }
            // The two special ids get fixed titles; any other folder uses the name from the
            // response.
            val name = when {
                playerPageParams.sceneData?.scenePdirFid == "0" -> "云文件"
                playerPageParams.sceneData?.scenePdirFid == "2" -> "隐私空间"
                else -> response.fileName
            }
            // Copies the existing info so that the total and pdirFid from the play list response
            // are kept.
            this.parentDirInfo = this.parentDirInfo!!.copy(
                title = name,
                date = response.updatedAt
            )
            return Result.success(this.parentDirInfo!!)
        }
        return Result.failure(ResultException(ParentInfoErrorCode.INVALID_RESPONSE, "request failure"))
    }

    override suspend fun requestTabList(tabInfo: TabInfo?): Result<TabListInfo?> {
        return Result.success(null)
    }

    protected val currentPlayListState: PlayListState
        get() = playListState

    abstract fun buildRequestParams(pdirFid: String, page: Int): Map<String, String>

    private suspend fun requestPlayList(
        pdirFid: String,
        page: Int
    ): Result<PlayListState> {
        // 向后翻页，但数据已经到了后边，则直接返回失败
        if (isFetchingAfter(pdirFid) && !playListState.hasNext) {
            return Result.failure(ResultException(ErrorCode.ERROR_HAS_NO_MORE, "has no more data"))
        }
        // 向前翻页，但数据已经到了前边，则直接返回失败
        if (!isFetchingAfter(pdirFid) && !playListState.hasPrev) {
            return Result.failure(ResultException(ErrorCode.ERROR_HAS_NO_MORE, "has no more data"))
        }
        val params = buildRequestParams(pdirFid, page)
        val result = CloudDriveVideoService.requestPlayListInfo(params)
        if (result.isSuccess) {
            // The previous state is passed on so that createPlayListState can merge the new page
            // with what is already loaded.
            val lastPlayListState = getPlayListStates()[DEFAULT_TAB_INFO]!!
            val response: PlayListInfoResponse = result.getOrThrow()
            playListState = createPlayListState(response, pdirFid, lastPlayListState, page)
            getPlayListStates()[DEFAULT_TAB_INFO] = playListState
            // If the response has no metaData, parentDirInfo becomes null again, and
            // requestParentInfo will fail until a later page brings it back.
            parentDirInfo = response.metaData
                ?.let {
                    // Title and date are carried over from the old info, so a page load does not
                    // drop a parent lookup that already succeeded.
                    ParentDirInfo(
                        total = response.metaData?.total,
                        pdirFid = if (!playerPageParams.sceneData?.scenePdirFid.isNullOrEmpty())
                            playerPageParams.sceneData?.scenePdirFid
                        else response.cur?.pFid,
                        title = parentDirInfo?.title,
                        date = parentDirInfo?.date
                    )
                }
            return Result.success(playListState)
        }
        // The service's own error is passed through; a generic play-list error is used only when
        // the failure has no exception.
        return Result.failure(result.exceptionOrNull() ?: ResultException(ErrorCode.ERROR_REQUEST_PLAY_LIST_FAILED, "unknown error"))
    }

}
