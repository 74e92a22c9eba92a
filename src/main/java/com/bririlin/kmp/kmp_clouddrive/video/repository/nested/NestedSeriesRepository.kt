package com.bririlin.kmp.kmp_clouddrive.video.repository.nested

import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.repository.NormalSeriesRepository
import com.bririlin.kmp.kmp_clouddrive.video.repository.RepositoryFactory

/**
 * A series played with nested tabs (the cloud setting PlayerGlobalSettings.isNestedSeriesEnabled):
 * its files are asked as the series' (nested = 1); the nested tab pages (NestedTabContentController)
 * are not joined to it, so it holds the one default tab.
 */
class NestedSeriesRepository(
    scene: RepositoryFactory.PlayListScene,
    playerPageParams: CloudPlayerPageParams,
) : NormalSeriesRepository(scene, playerPageParams) {
    override fun extraRequestParams(): Map<String, String> = mapOf("nested" to "1")
}
