/*
 * Builds the paging request for a playlist of videos from one parent folder, sorted by file name
 * ascending. Each page is anchored on the item at the edge of the playlist already loaded, and the
 * fetch direction and page size are passed through.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository

import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams

class SingleFileSeriesRepository(
    scene: RepositoryFactory.PlayListScene, playerPageParams: CloudPlayerPageParams
) : NoTabSeriesRepository(scene, playerPageParams) {
  override fun buildRequestParams(direction: String, size: Int): Map<String, String> {
    // Paging forward anchors on the last loaded item, paging the other way on the first, so the
    // request continues from the current edge.
    val boundaryItem = if (isNextDirection(direction)) currentPlayListState.playList.lastOrNull()
    else currentPlayListState.playList.firstOrNull()
    // With an empty playlist, or a missing file model, the anchor id and name are sent as empty
    // strings.
    val curFid = boundaryItem?.fileModel?.fid ?: ""
    val curValue = boundaryItem?.fileModel?.fileName ?: ""
    val parentFolderId = playerPageParams.sceneData?.scenePdirFid ?: ""

    val reqParams = mapOf<String, String>(
        "cur_fid" to curFid,
        "need_profile_tags" to "1",
        "_fetch_total" to "1",
        "fetch_referer" to "1",
        "cat" to "video",
        "name_space" to playerPageParams.nameSpace.toString(),
        "cur_value" to curValue,
        "entry_src" to "1",
        "direction" to direction,
        "_size" to "$size",
        "_sort" to "file_name:asc",
        "pdir_fid" to parentFolderId)
    return reqParams
  }
}
