package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.response.BACKUP_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.model.response.DEFAULT_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo

/**
 * 剧集连播: the files of the scene's series, by name, paged from the edge of what is loaded.
 */
open class NormalSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams,
) : NoTabSeriesRepository(scene, playerPageParams) {
    override fun buildRequestParams(direction: String, size: Int): Map<String, String> {
        val boundaryItem = if (isNextDirection(direction)) currentPlayListState.playList.lastOrNull()
        else currentPlayListState.playList.firstOrNull()
        return mapOf(
            "series_id" to (playerPageParams.sceneData?.seriesId ?: ""),
            "cur_fid" to (boundaryItem?.fileModel?.fid ?: ""),
            "cur_value" to (boundaryItem?.fileModel?.fileName ?: ""),
            "_sort" to "file_name:asc",
            "_fetch_total" to "1",
            "cat" to "video",
            "name_space" to playerPageParams.nameSpace.toString(),
            "direction" to direction,
            "_size" to size.toString(),
        ) + extraRequestParams()
    }

    /** What a kind of series adds to its requests. */
    protected open fun extraRequestParams(): Map<String, String> = emptyMap()
}

/** 备份连播: a backup series, asked as one; the player reads its list under the backup tab. */
class BackupSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams,
) : NormalSeriesRepository(scene, playerPageParams) {
    override fun extraRequestParams(): Map<String, String> = mapOf("is_backup" to "1")

    override fun getPlayListStates(): MutableMap<TabInfo, PlayListState> =
        super.getPlayListStates().apply { this[BACKUP_TAB_INFO] = getValue(DEFAULT_TAB_INFO) }
}

/** 下载连播: a downloaded video plays on its own, from its local copy. */
class DownloadSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams,
) : EmptySeriesRepository(scene, playerPageParams)

/** A guest's play of a shared video: the guest pages through nothing of the owner's drive. */
class GuestSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams,
) : EmptySeriesRepository(scene, playerPageParams)
