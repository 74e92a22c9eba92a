/*
 * A process-wide singleton that passes every subtitle download call, including callback
 * registration, to one service instance. That instance is looked up once, when the object is first
 * used, so every caller works with the same downloader and the same set of listeners.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

object CloudSubtitleDownloadService : ISubtitleDownloadService {

    /**
     * The lookup happens when the object is initialized. If no service is registered, the `!!` in
     * the getter throws, and the first access to this object fails.
     */
    private val downloadService = getSubtitleDownloadService()

    override fun checkDownloadSubtitle(subtitleInfo: SubtitleInfo) = downloadService.checkDownloadSubtitle(subtitleInfo)

    override fun checkDownloadSubtitleWithLocalPath(fid: String, filePath: String) = downloadService.checkDownloadSubtitleWithLocalPath(fid, filePath)

    override fun addDownloadCallback(callback: ISubtitleDownloadCallback?) {
        downloadService.addDownloadCallback(callback)
    }

    override fun removeDownloadCallback(callback: ISubtitleDownloadCallback?) {
        downloadService.removeDownloadCallback(callback)
    }

    override fun downloadSubtitlesBySimpleSubtitles(subtitles: List<SimpleSubtitle>) {
        downloadService.downloadSubtitlesBySimpleSubtitles(subtitles)
    }
}
