/*
 * Builds the query parameters for paging through the videos of one parent folder in ascending
 * file-name order. Each request is anchored on the item at the edge of the current play list being
 * extended. The folder comes from sceneData.scenePdirFid and is sent as an empty string when
 * absent.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams

class ParentDirSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams
) : NoTabSeriesRepository(scene, playerPageParams) {
    override fun buildRequestParams(direction: String, size: Int): Map<String, String> {

        val isNext = isNextDirection(direction)
        // When isNextDirection is true the anchor is the last item, otherwise the first. With an
        // empty list, cur_fid and cur_value become empty strings. cur_value holds the anchor's
        // file name, matching the file_name:asc sort.
        val firstFid = (when (isNext) {
            true -> currentPlayListState.playList.lastOrNull()
            false -> currentPlayListState.playList.firstOrNull()
        })?.fileModel
        val fid = firstFid?.fid ?: ""

        val fileName  = firstFid?.fileName ?: ""

        return mapOf(
            "cur_fid" to fid,
            "_sort" to "file_name:asc",
            "need_profile_tags" to "1",
            "_fetch_total" to "1",
            "fetch_referer" to "1",
            "cat" to "video",
            "name_space" to playerPageParams.nameSpace.toString(),
            "entry_src" to "1",
            "cur_value" to fileName,
            "direction" to direction,
            "_size" to size.toString(),
            "pdir_fid" to (playerPageParams.sceneData?.scenePdirFid ?: ""),
        )
    }
}
