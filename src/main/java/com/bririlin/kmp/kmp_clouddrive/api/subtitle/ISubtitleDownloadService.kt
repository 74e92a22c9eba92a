package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/** Told when a subtitle download ends: its local path, or null when it failed. */
interface ISubtitleDownloadCallback {
    fun onSubtitleDownloaded(fid: String, localPath: String?)
}

/** The platform's subtitle downloader, registered with KtServices. */
interface ISubtitleDownloadService {
    fun checkDownloadSubtitle(subtitleInfo: SubtitleInfo)
    fun checkDownloadSubtitleWithLocalPath(fid: String, filePath: String)
    fun addDownloadCallback(callback: ISubtitleDownloadCallback?)
    fun removeDownloadCallback(callback: ISubtitleDownloadCallback?)
    fun downloadSubtitlesBySimpleSubtitles(subtitles: List<SimpleSubtitle>)
}
