package com.bririlin.kmp.kmp_clouddrive.video.redux

import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleDownloadService
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleExternalListRepository
import com.bririlin.kmp.kmp_clouddrive.video.subtitle.CloudExternalSubtitleRepoKmp
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/** The store of the cloud player page: the play lists, tabs and the page's settings. */
class CloudPlayerPageStore(initState: CloudPlayerPageState = CloudPlayerPageState()) : Store<CloudPlayerPageState>(initState)

/** The store of one video of the page: its play data, quality, subtitles and audio. */
class CloudPlayerItemStore(initState: CloudPlayerItemState) : Store<CloudPlayerItemState>(initState) {
    private val dependencies = CloudPlayerItemDependencies()

    /** The services that the item's actions call. */
    fun serviceProvider(): CloudPlayerItemServices = CloudPlayerItemServices

    /** The AI subtitle service that the item's subtitle actions submit to. */
    fun subtitleAIRepository(): ISubtitleAIRepository = serviceProvider().subtitleAIRepository()

    /** What this video's actions keep for it: the subtitle files of its folder. */
    fun dependencies(): CloudPlayerItemDependencies = dependencies
}

/** One video's loaders, made with its store. */
class CloudPlayerItemDependencies {
    private val externalSubtitleLoader by lazy { CloudExternalSubtitleRepoKmp() }

    fun externalSubtitleLoader(): ISubtitleExternalListRepository = externalSubtitleLoader
}

/** The cloud player's services that one video's actions use. */
object CloudPlayerItemServices {
    fun subtitleDownloadService(): ISubtitleDownloadService = CloudPayerServices.getService(ISubtitleDownloadService::class)

    fun subtitleAIRepository(): ISubtitleAIRepository = CloudPayerServices.getService(ISubtitleAIRepository::class)
}
