/*
 * Builds the query parameters for paging a save-to-cloud play list. Results are sorted by task
 * update time ascending, and each request is anchored on the play list item at the edge being
 * extended.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams

/**
 * 转存连播
 */
class CloudSaveSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams
) : NoTabSeriesRepository(scene, playerPageParams) {
    override fun buildRequestParams(direction: String, size: Int): Map<String, String> {

        val isNext = isNextDirection(direction)
        // The direction decides the anchor. When isNextDirection is true it is the last item of
        // the current list, otherwise the first. An empty list gives null here, so cur_fid and
        // cur_value are both sent as empty strings.
        val firstFid = (when (isNext) {
            true -> currentPlayListState.playList.lastOrNull()
            false -> currentPlayListState.playList.firstOrNull()
        })?.fileModel
        val fid = firstFid?.fid ?: ""
        // cur_value carries the anchor's taskUpdatedAt, the same field named in the
        // task_updated_at:asc sort key.
        val updateTime  = firstFid?.taskUpdatedAt ?: ""
        
        return mapOf(
            "cur_fid" to fid,
            "_sort" to "task_updated_at:asc",
            "need_profile_tags" to "1",
            "_fetch_total" to "1",
            "fetch_referer" to "1",
            "cat" to "video",
            "name_space" to playerPageParams.nameSpace.toString(),
            "cur_value" to updateTime.toString(),
            "entry_src" to "3",
            "source" to "save_to",
            "task_type" to "5,6",
            "direction" to direction,
            "_size" to size.toString(),
        )
    }
}
